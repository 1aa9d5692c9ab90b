package c.a.b.p;

/**
 * Thin class: Volley's Response.Listener under its shrunk name.
 */
public interface b_2 {
    void a(Object response);
}
