package c.c.b.d.a.i;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Play Core stand-in: a task under its shrunk name. b queues listeners, d() calls the queued ones
 * once the task is complete, complete(result) completes it; e() is the result, f() whether it
 * succeeded (a stand-in task only completes with a result).
 */
public class r<T> {

    public final Listeners<T> b = new Listeners<>();
    public boolean complete;
    public T result;

    /**
     * The listener queue; a(listener) queues one.
     */
    public static class Listeners<T> extends ArrayList<g<T>> {
        public void a(g<T> listener) {
            add(listener);
        }
    }

    public void complete(T result) {
        this.result = result;
        complete = true;
        d();
    }

    public void c(Executor executor, c_2 listener) {
        b.a(new g<>(executor, new a_2<T>() {
            @Override
            public void a(r<T> task) {
                if (task.f()) {
                    listener.a(task.e());
                }
            }
        }));
        d();
    }

    public void d() {
        if (complete) {
            for (g<T> listener : b) {
                listener.a(this);
            }
            b.clear();
        }
    }

    public T e() {
        return result;
    }

    public boolean f() {
        return complete;
    }
}
