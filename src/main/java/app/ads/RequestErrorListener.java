/*
 * Logs a failed request's error under the MainActivity tag; the activity given to the constructor
 * is not kept.
 */
package app.ads;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivabex.calculatorlock.MainActivity;

public class RequestErrorListener implements Response.ErrorListener {

    public RequestErrorListener(MainActivity activity) {}

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("MainActivity", "Error" + error.toString());
    }
}
