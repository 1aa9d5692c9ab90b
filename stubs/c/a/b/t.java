package c.a.b;

import com.android.volley.VolleyError;

/**
 * Thin class: Volley's VolleyError under its shrunk name.
 */
public class t extends VolleyError {
    public t(VolleyError cause) {
        super(cause);
    }
}
