package com.facebook.ads;

/**
 * Ads stand-in: Audience Network's ad, as the listeners receive it.
 */
public interface Ad {
}
