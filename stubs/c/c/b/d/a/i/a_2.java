package c.c.b.d.a.i;

/**
 * Play Core stand-in: a task's complete listener under its shrunk name.
 */
public interface a_2<T> {
    void a(r<T> task);
}
