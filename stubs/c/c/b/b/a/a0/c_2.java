package c.c.b.b.a.a0;

/**
 * Ads stand-in: the mobile ads SDK's initialization listener under its shrunk name.
 */
public interface c_2 {
    void a(b_2 initializationStatus);
}
