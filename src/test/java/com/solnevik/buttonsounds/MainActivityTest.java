package com.solnevik.buttonsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-7: the app as MainActivity starts it, driven from the BaseFragment in its nav host. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    BaseFragment fragment() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (BaseFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static TextView banner(MainActivity activity) {
        return (TextView) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void startsWithActionBarBaseFragmentAndBanner() {
        assertTrue(activity.getActionBar().isShowing());
        assertTrue(fragment().getView().isShown());
        assertTrue(banner(activity).isShown());
        assertEquals("Ad", banner(activity).getText().toString());
    }

    @Test
    public void navigatesWithAndWithoutArguments() {
        BaseFragment first = fragment();
        first.navigate(R.id.baseFragment);
        idle();
        BaseFragment second = fragment();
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
        assertEquals(View.GONE, banner(activity).getVisibility());
        fragment().showBanner();
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
    }

    @Test
    public void showsInterstitial() {
        fragment().showInterstitial();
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
        assertThrows(ClassCastException.class,
                () -> plain.getSupportFragmentManager().beginTransaction().add(new BaseFragment(), null).commitNow());
    }
}
