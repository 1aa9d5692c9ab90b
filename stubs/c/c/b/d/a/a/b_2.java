package c.c.b.d.a.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import c.c.b.d.a.i.r;

/**
 * Play Core stand-in: the in-app update manager under its shrunk name. The Play Store is not here:
 * the store has an update only while updateTypes is not empty. A flexible flow (type 0) downloads
 * it at once and reports status 11 (downloaded) to the registered install listeners; a() completes
 * the update, an immediate flow (type 1) installs it at once.
 */
public class b_2 {

    /**
     * The update types (0 flexible, 1 immediate) the store's update allows; empty means no update.
     * Only a test fills it.
     */
    public static final Set<Integer> updateTypes = new HashSet<>();

    public final Context context;
    public final List<c.c.b.d.a.d.b_2> listeners = new ArrayList<>();

    public b_2(Context context) {
        this.context = context;
    }

    public void a() {
        updateTypes.clear();
    }

    public r<a_2> b() {
        PendingIntent flexibleIntent = null;
        PendingIntent immediateIntent = null;
        if (updateTypes.contains(0)) {
            flexibleIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        }
        if (updateTypes.contains(1)) {
            immediateIntent = PendingIntent.getActivity(context, 1, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        }
        r<a_2> task = new r<>();
        task.complete(new a_2(updateTypes.isEmpty() ? 1 : 2, flexibleIntent, immediateIntent));
        return task;
    }

    public void c(c.c.b.d.a.d.b_2 listener) {
        listeners.add(listener);
    }

    public void e(c.c.b.d.a.d.b_2 listener) {
        listeners.remove(listener);
    }

    public void d(a_2 updateInfo, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (updateType == 0) {
            // a copy, as a listener may unregister itself
            for (c.c.b.d.a.d.b_2 listener : new ArrayList<>(listeners)) {
                listener.a(new InstallState(11));
            }
        } else {
            a();
        }
    }
}
