package c.c.b.d.a.a;

import android.app.PendingIntent;

/**
 * Play Core stand-in: the update info under its shrunk name. o() is the availability (1 no update,
 * 2 update available); b(options) is the flow's PendingIntent for the options' type, null when the
 * update does not allow that type.
 */
public class a_2 {

    public final int availability;
    public final PendingIntent flexibleIntent;
    public final PendingIntent immediateIntent;

    public a_2(int availability, PendingIntent flexibleIntent, PendingIntent immediateIntent) {
        this.availability = availability;
        this.flexibleIntent = flexibleIntent;
        this.immediateIntent = immediateIntent;
    }

    public int o() {
        return availability;
    }

    public PendingIntent b(c_2 options) {
        return options.type == 0 ? flexibleIntent : immediateIntent;
    }
}
