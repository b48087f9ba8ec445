/*
 * The actions a host activity gives its fragments: control of banner, action bar, drawer and
 * interstitial.
 */
package com.solnevik.buttonsounds;

public interface InterfaceMain{
    void hideBanner();
    void showBanner();
    void hideActionBar();
    void showActionBar();

    void lockDrawer();
    void unlockDrawer();
    void showInterstitial();
}
