package com.google.android.gms.ads.initialization;

/**
 * Ads stand-in: the mobile ads SDK's initialization status. No ad service runs here, so it carries
 * nothing.
 */
public class InitializationStatus {
}
