package b.u;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import c.a.b.o;

/**
 * Thin class of static entry points under a shrunk name: n makes a started Volley request queue, g
 * initialises the mobile ads stand-in and tells the listener.
 */
public class a_2 {

    public static o n(Context context) {
        // As Volley.newRequestQueue does, without its path for old Androids that loads the Apache
        // HTTP client, which this Android lacks.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return new o(queue);
    }

    public static void g(Context context, c.c.b.b.a.a0.c_2 listener) {
        listener.a(new c.c.b.b.a.a0.b_2());
    }
}
