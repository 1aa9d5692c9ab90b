package app.ads;

import android.util.Log;

import com.brivabex.calculatorlock.MainActivity;

/**
 * Only logs request errors; the activity argument is not kept.
 */
public class RequestErrorListener implements c.a.b.p.a_2 {

    public RequestErrorListener(MainActivity activity) {}

    @Override
    public void a(c.a.b.t error) {
        Log.d("MainActivity", "Error" + error.toString());
    }
}
