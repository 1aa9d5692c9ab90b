package c.c.b.d.a.g;

import android.app.PendingIntent;

/**
 * Play Core stand-in: the review info under its shrunk name; a() is the review flow's
 * PendingIntent.
 */
public class a_2 {

    public final PendingIntent pendingIntent;

    public a_2(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent a() {
        return pendingIntent;
    }
}
