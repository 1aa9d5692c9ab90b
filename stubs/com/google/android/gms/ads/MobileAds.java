package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Ads stand-in: the mobile ads SDK's entry. No ad service runs here, so initialising only tells
 * the listener it is done.
 */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener before returning; the real SDK calls it later, once it has
        // initialised.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
