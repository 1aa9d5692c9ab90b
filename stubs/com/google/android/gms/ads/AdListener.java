package com.google.android.gms.ads;

/**
 * Ads stand-in: AdMob's ad listener. No ad ever loads here, so nothing calls these.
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
    }
}
