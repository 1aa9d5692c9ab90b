package c.a.b.v;

import com.android.volley.toolbox.StringRequest;

import c.a.b.p.a_2;
import c.a.b.p.b_2;
import c.a.b.t;

/**
 * Thin class: Volley's StringRequest under its shrunk name, delivering to the shrunk listeners.
 */
public class h extends StringRequest {
    public h(int method, String url, b_2 listener, a_2 errorListener) {
        super(method, url, listener::a, error -> errorListener.a(new t(error)));
    }
}
