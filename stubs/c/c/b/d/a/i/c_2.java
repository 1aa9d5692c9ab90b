package c.c.b.d.a.i;

/**
 * Play Core stand-in: a task's success listener under its shrunk name; a gets the result.
 */
public interface c_2 {
    void a(Object result);
}
