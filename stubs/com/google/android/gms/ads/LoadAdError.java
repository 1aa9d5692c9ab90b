package com.google.android.gms.ads;

/**
 * Ads stand-in: AdMob's load error. No ad ever loads or fails here, so it carries nothing.
 */
public class LoadAdError {
}
