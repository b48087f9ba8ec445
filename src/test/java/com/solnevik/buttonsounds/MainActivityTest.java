/*
 * Runs the real activity under Robolectric against the billing and ad stubs. Helpers find the
 * fragment the nav host currently shows and the banner view, and idle the main looper so
 * navigation and action-bar changes settle before assertions. Store tests click the real button,
 * then complete or cancel the flow the stub keeps pending, and check labels, LiveData values,
 * banner visibility and dialogs.
 */
package com.solnevik.buttonsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The app as MainActivity starts it: jobs 1-7 from the BaseFragment in its nav host, 8-13 with the store played here. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        // The stub's product and purchase lists are static, so they are emptied first or a
        // purchase from one test would own the article in the next.
        BillingClient.purchases.clear();
        BillingClient.products.clear();
        // The only article sold; "$1.99" is the price connectsAndShowsPrice expects on the button.
        BillingClient.products.add(new SkuDetails(BuildConfig.article_id, "$1.99", "USD"));
        restart();
    }

    void restart() {
        // A new activity each time; a purchase survives a restart only through BillingClient's
        // static list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions from navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    BaseFragment fragment() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the destination the nav host shows now.
        return (BaseFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    TextView banner() {
        // The first child is the AdView the activity added; the stub's AdView is a TextView, hence
        // the cast.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void startsWithActionBarBaseFragmentAndBanner() {
        assertTrue(activity.getActionBar().isShowing());
        assertTrue(fragment().getView().isShown());
        assertTrue(banner().isShown());
        // The stub's loadAd sets this text.
        assertEquals("Ad", banner().getText().toString());
    }

    @Test
    public void navigatesWithAndWithoutArguments() {
        BaseFragment first = fragment();
        first.navigate(R.id.baseFragment);
        idle();
        BaseFragment second = fragment();
        // Navigating to the same destination still gives a new fragment instance.
        assertNotSame(first, second);
        Bundle bundle = new Bundle();
        bundle.putString("sound", "beep");
        second.navigate(R.id.baseFragment, bundle);
        idle();
        assertNotSame(second, fragment());
        assertEquals("beep", fragment().getArguments().getString("sound"));
    }

    @Test
    public void hidesAndShowsActionBarAndBanner() {
        fragment().hideActionBar();
        idle();
        assertFalse(activity.getActionBar().isShowing());
        fragment().showActionBar();
        idle();
        assertTrue(activity.getActionBar().isShowing());
        fragment().hideBanner();
        // No idle is needed here: the banner's visibility is set directly.
        assertEquals(View.GONE, banner().getVisibility());
        fragment().showBanner();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void showsInterstitial() {
        fragment().showInterstitial();
        // The stub shows its interstitial as an AlertDialog, which ShadowDialog records.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void locksAndUnlocksDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        fragment().interfaceMain.lockDrawer();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        fragment().interfaceMain.unlockDrawer();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void refusesActivityThatIsNotInterfaceMain() {
        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Attaching the fragment to an activity that does not implement InterfaceMain gives
        // ClassCastException; commitNow makes it happen inside the lambda.
        assertThrows(ClassCastException.class,
                () -> plain.getSupportFragmentManager().beginTransaction().add(new BaseFragment(), null).commitNow());
    }

    void clickRemoveAds() {
        activity.findViewById(R.id.remove_ads).performClick();
    }

    @Test
    public void connectsAndShowsPrice() {
        // The stub reports setup as OK at once, so the value is set by the time setup returns.
        assertTrue(activity.billingUtil.isConnected().getValue());
        assertEquals("Remove ads $1.99", ((TextView) activity.findViewById(R.id.remove_ads)).getText().toString());
    }

    @Test
    public void buyingArticleRemovesAds() {
        assertFalse(activity.billingUtil.checkPurshased());
        clickRemoveAds();
        // Pays the flow the click launched: a purchase is stored and the purchases listener is
        // called with it.
        BillingClient.completePendingPurchase();
        assertTrue(activity.billingUtil.isPurshased().getValue());
        assertTrue(activity.billingUtil.checkPurshased());
        assertEquals(View.GONE, banner().getVisibility());
        activity.showBanner();
        // With adsRemoved set, neither call brings an ad back, so no dialog exists.
        activity.showInterstitial();
        assertEquals(View.GONE, banner().getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelledPurchaseChangesNothing() {
        clickRemoveAds();
        BillingClient.cancelPendingPurchase();
        // A cancelled flow leaves the purchase LiveData unset, null rather than false.
        assertNull(activity.billingUtil.isPurshased().getValue());
        assertFalse(activity.billingUtil.checkPurshased());
        assertTrue(banner().isShown());
    }

    @Test
    public void missingArticleLaunchesNoFlowAndHasNoPrice() {
        BillingClient.products.clear();
        restart();
        clickRemoveAds();
        // No log under this tag is taken as the sign that no billing flow was launched.
        assertTrue(ShadowLog.getLogsForTag("billingTest123").isEmpty());
        // The empty price is the case MainActivity leaves the button's label plain for.
        assertEquals("", activity.billingUtil.getPrice().getValue());
    }

    @Test
    public void ownedArticleIsListedAndKeepsAdsAwayAtStart() {
        clickRemoveAds();
        BillingClient.completePendingPurchase();
        // The purchase stays in the static list, so the new activity finds it owned when billing
        // connects.
        restart();
        assertFalse(banner().isShown());
        assertEquals(1, ShadowLog.getLogsForTag("purchasedSub123").size());
    }
}
