package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ads stand-in: AdMob's interstitial. It keeps its unit id, listener and the last request asked
 * for; no ad ever loads, so isLoaded() is false and show() shows nothing.
 */
public class InterstitialAd {
    public String adUnitId;
    public AdListener adListener;
    public AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request is kept; it never finishes. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** True once a load was asked for, as no load ever finishes. */
    public boolean isLoading() {
        // Stays true for good once a load is asked for; the real isLoading() turns false when the
        // load ends.
        return request != null;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
