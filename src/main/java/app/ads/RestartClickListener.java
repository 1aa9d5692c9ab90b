package app.ads;

import android.view.View;

import com.brivabex.calculatorlock.MainActivity;

public class RestartClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RestartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls appUpdateManager.completeUpdate() on tap; the clicked view is ignored.
        activity.appUpdateManager.completeUpdate();
    }
}
