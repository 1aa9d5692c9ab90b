package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ads stand-in: AdMob's banner size; an adaptive size keeps the width (dp) it was asked for.
 */
public class AdSize {
    public final int width;

    public AdSize(int width) {
        this.width = width;
    }

    /**
     * Keeps only the width; the real method also works out the banner's height for the device.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
