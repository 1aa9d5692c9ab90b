package c.c.b.d.a.i;

import java.util.concurrent.Executor;

/**
 * Play Core stand-in: a queued complete listener under its shrunk name; a(task) calls the listener
 * through the executor.
 */
public class g<T> {

    public final Executor executor;
    public final a_2<T> listener;

    public g(Executor executor, a_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void a(r<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task);
            }
        });
    }
}
