package com.google.android.gms.ads;

/**
 * Ads stand-in: AdMob's ad listener, with the shrunk names the screens override beside the real
 * ones. o() is onAdClosed under its shrunk name: onAdClosed() calls o(), so an override of either
 * is honoured. No ad ever loads here, so nothing calls these.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
        o();
    }

    public void o() {
    }

    public void C() {
    }

    public void z() {
    }

    public void G() {
    }

    public void h() {
    }
}
