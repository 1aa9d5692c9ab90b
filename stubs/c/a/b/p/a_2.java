package c.a.b.p;

/**
 * Thin class: Volley's Response.ErrorListener under its shrunk name.
 */
public interface a_2 {
    void a(c.a.b.t error);
}
