package c.c.b.b.a;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * Ads stand-in: AdMob's AdView under its shrunk name; a(f) is loadAd.
 */
public class i extends AdView {

    public i(Context context) {
        super(context);
    }

    public void a(f request) {
        loadAd(request);
    }
}
