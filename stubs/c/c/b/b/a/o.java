package c.c.b.b.a;

import com.google.android.gms.ads.LoadAdError;

/**
 * Ads stand-in: AdMob's LoadAdError under its shrunk name.
 */
public class o extends LoadAdError {
}
