package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Ads stand-in: AdMob's banner view. It is a plain empty view that keeps its unit id and size; no
 * ad ever loads into it.
 */
public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** No ad service runs here, so the load never finishes. */
    public void loadAd(AdRequest request) {
    }
}
