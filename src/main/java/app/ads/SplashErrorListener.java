/*
 * Handles a failed config request on the splash screen: it waits two seconds, opens HomeActivity
 * and finishes the splash, leaving the stored ad ids as they were.
 */
package app.ads;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivabex.calculatorlock.HomeActivity;
import com.brivabex.calculatorlock.SplashActivity;

public class SplashErrorListener implements Response.ErrorListener {
    public final SplashActivity splashActivity;
    public SplashErrorListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // new Handler() attaches to the looper of the calling thread, which for Volley's default
        // delivery is the main thread. The 2000 ms delay keeps the splash on screen before it
        // moves on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashActivity.startActivity(new Intent(splashActivity, HomeActivity.class));
                splashActivity.finish();
            }
        }, 2000);
        // This log is written at once, about two seconds before the delayed navigation runs.
        Log.d("SplashActivity", "Error" + volleyError.toString());
    }
}
