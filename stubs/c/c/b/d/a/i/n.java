package c.c.b.d.a.i;

/**
 * Play Core stand-in: a task source under its shrunk name; a is its task.
 */
public class n<T> {

    public final r<T> a = new r<>();
}
