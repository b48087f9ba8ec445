/*
 * Hosts the app's navigation graph, an ad banner, an interstitial ad and a button that buys the
 * ad-removal item. onCreate sets the graph, builds and loads both ads, then wires BillingUtil's
 * LiveData: a connection checks for an item already owned, a non-empty price extends the button's
 * label, and a purchase removes the ads. adsRemoved is the shared state: once set it stays set,
 * and showBanner and showInterstitial then do nothing for the life of the activity. Fragments
 * drive the action bar, banner, drawer and interstitial through the InterfaceMain methods.
 */
package com.solnevik.buttonsounds;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends FragmentActivity implements InterfaceMain {
    DrawerLayout drawerLayout;
    AdView adView;
    InterstitialAd interstitialAd;
    BillingUtil billingUtil;
    boolean adsRemoved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navHostFragment.getNavController().setGraph(R.navigation.nav_graph);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BuildConfig.AdMob_Banner);
        ((ViewGroup) findViewById(R.id.banner)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(BuildConfig.AdMob_Interstitial);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        Button removeAds = findViewById(R.id.remove_ads);
        // The lambda reads the billingUtil field only when clicked, so assigning it on the next
        // line is enough.
        removeAds.setOnClickListener(v -> billingUtil.purchaseArticle());
        billingUtil = new BillingUtil(this);
        billingUtil.isConnected().observe(this, connected -> {
            // An article bought in an earlier run removes the ads as soon as billing connects,
            // before any purchase flow.
            removeAdsIfOwned(billingUtil.checkPurshased());
            billingUtil.showAllItems(null, null, null);
            billingUtil.purchasedItems();
        });
        billingUtil.getPrice().observe(this, price -> {
            // An empty price, as when the store does not list the article, leaves the plain label.
            if (!price.isEmpty()) {
                removeAds.setText(getString(R.string.remove_ads) + " " + price);
            }
        });
        billingUtil.isPurshased().observe(this, this::removeAdsIfOwned);
        billingUtil.initInAppBilling();
    }

    /**
     * Only ever sets the flag; false leaves it as it was, so ads never come back once removed.
     */
    void removeAdsIfOwned(boolean owned) {
        if (owned) {
            adsRemoved = true;
            hideBanner();
        }
    }

    @Override
    public void hideBanner() {
        adView.setVisibility(View.GONE);
    }

    @Override
    public void showBanner() {
        if (!adsRemoved) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideActionBar() {
        getActionBar().hide();
    }

    @Override
    public void showActionBar() {
        getActionBar().show();
    }

    @Override
    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void showInterstitial() {
        // After a shown ad, a new load is requested so that a later call can show another.
        if (!adsRemoved && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
