package c.a.a.a;

import android.util.DisplayMetrics;
import android.view.Display;

import java.util.List;

import c.c.b.b.a.f;

/**
 * Thin class of static helpers under a shrunk name: p adds a test device and builds the ad
 * request, m gives a display's metrics.
 */
public class a_2 {

    public static f p(List<String> list, String id, f.a_2 builder) {
        list.add(id);
        return new f(builder);
    }

    public static DisplayMetrics m(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
