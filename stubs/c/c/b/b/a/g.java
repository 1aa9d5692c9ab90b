package c.c.b.b.a;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/**
 * Ads stand-in: AdMob's AdSize under its shrunk name; a(Context, width) is the anchored adaptive
 * banner size of that width.
 */
public class g extends AdSize {

    public g(int width) {
        super(width);
    }

    public static g a(Context context, int width) {
        return new g(width);
    }
}
