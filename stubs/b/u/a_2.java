package b.u;

import android.content.Context;

/**
 * Thin class of a static entry point under a shrunk name: g initialises the mobile ads stand-in
 * and tells the listener.
 */
public class a_2 {

    public static void g(Context context, c.c.b.b.a.a0.c_2 listener) {
        listener.a(new c.c.b.b.a.a0.b_2());
    }
}
