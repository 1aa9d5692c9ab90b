package c.c.b.b.a;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

/**
 * Ads stand-in: AdMob's AdRequest under its shrunk name, made from its builder a_2.
 */
public class f extends AdRequest {

    public f(a_2 builder) {
        super(builder);
    }

    /** AdRequest.Builder under its shrunk name; a.d is its test-device list. */
    public static class a_2 extends AdRequest.Builder {
        public final Params a = new Params(testDevices);
    }

    /** What the builder's field a holds: d, the test-device list. */
    public static class Params {
        public final List<String> d;

        Params(List<String> d) {
            this.d = d;
        }
    }
}
