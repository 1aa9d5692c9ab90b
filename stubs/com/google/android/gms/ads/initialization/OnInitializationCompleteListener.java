package com.google.android.gms.ads.initialization;

/**
 * Ads stand-in: the mobile ads SDK's initialization listener.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
