package c.c.b.b.a;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Ads stand-in: AdMob's InterstitialAd under its shrunk name; b(f) is loadAd, c(c_2)
 * setAdListener, d(String) setAdUnitId.
 */
public class n extends InterstitialAd {

    public n(Context context) {
        super(context);
    }

    public void b(f request) {
        loadAd(request);
    }

    public void c(c_2 listener) {
        setAdListener(listener);
    }

    public void d(String adUnitId) {
        setAdUnitId(adUnitId);
    }
}
