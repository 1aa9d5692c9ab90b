package c.c.b.d.a.a;

import android.content.Context;

/**
 * Play Core stand-in: the in-app update module under its shrunk name; a() makes an update manager
 * on its context.
 */
public class h {

    public final Context context;

    public h(Context context) {
        this.context = context;
    }

    public b_2 a() {
        return new b_2(context);
    }
}
