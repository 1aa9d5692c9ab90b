package c.c.b.d.a.g;

import android.os.Handler;
import android.os.Looper;

/**
 * Play Core stand-in: the review manager under its shrunk name; a is the review service, b a
 * Handler on the main looper for the flow's result.
 */
public class d_2 {

    public final h a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public d_2(h service) {
        a = service;
    }
}
