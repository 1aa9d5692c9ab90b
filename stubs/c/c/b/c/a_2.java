package c.c.b.c;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.Objects;

import c.c.b.d.a.a.w;

/**
 * Play Core stand-in: static helpers under a shrunk name. a holds the shared in-app update
 * component, g checks an argument is not null and returns it, e sets a component's enabled state.
 */
public class a_2 {

    public static w a;

    public static <T> T g(T object, Class<T> type) {
        return Objects.requireNonNull(object, type.getName());
    }

    public static void e(PackageManager packageManager, ComponentName componentName, int state) {
        packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
    }
}
