package c.c.b.d.a.g;

import android.app.PendingIntent;
import android.content.Intent;

import c.c.b.d.a.i.n;

/**
 * Play Core stand-in: the review request under its shrunk name. The store grants it: run completes
 * the source with a review info. MainActivity passes its source twice; the first is completed.
 */
public class f implements Runnable {

    public final h a;
    public final n<a_2> b;

    public f(h service, n<a_2> source, n<a_2> sameSource) {
        a = service;
        b = source;
    }

    @Override
    public void run() {
        b.a.complete(new a_2(PendingIntent.getActivity(a.context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
    }
}
