package c.c.b.b.a;

import com.google.android.gms.ads.AdListener;

/**
 * Ads stand-in: AdMob's AdListener under its shrunk name, adding v(o), the load failure under its
 * shrunk name.
 */
public abstract class c_2 extends AdListener {

    public void v(o loadAdError) {
    }
}
