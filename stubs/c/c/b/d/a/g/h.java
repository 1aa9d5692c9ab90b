package c.c.b.d.a.g;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

import c.c.b.d.a.i.e_2;

/**
 * Play Core stand-in: the review service under its shrunk name. a runs a request's Runnable on the
 * main looper (b(Runnable)), b is the package name, c_4 the logger.
 */
public class h {

    public static final Logger c_4 = new Logger();

    public final e_2 a = e_2.a;
    public final String b;
    public final Context context;

    public h(Context context) {
        this.context = context;
        b = context.getPackageName();
    }

    /**
     * a(priority, format, args) logs the formatted message.
     */
    public static class Logger {
        public void a(int priority, String format, Object[] args) {
            Log.println(priority, "PlayCore", String.format(Locale.US, format, args));
        }
    }
}
