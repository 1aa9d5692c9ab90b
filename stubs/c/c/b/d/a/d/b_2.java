package c.c.b.d.a.d;

/**
 * Play Core stand-in: the install state listener under its shrunk name; a gets an InstallState.
 */
public interface b_2 {
    void a(Object state);
}
