package com.facebook.ads;

import android.content.Context;

/**
 * Ads stand-in: Audience Network's SDK entry. No ad service runs here, so there is nothing to
 * initialise.
 */
public class AudienceNetworkAds {

    /**
     * The real call starts the SDK's setup; this one does nothing.
     */
    public static void initialize(Context context) {
    }
}
