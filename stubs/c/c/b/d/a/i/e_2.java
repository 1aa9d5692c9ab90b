package c.c.b.d.a.i;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Play Core stand-in: the main-thread executor under its shrunk name. a is the executor; execute
 * and b post the runnable to the main looper.
 */
public class e_2 implements Executor {

    public static final e_2 a = new e_2();

    @Override
    public void execute(Runnable command) {
        b(command);
    }

    public void b(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
