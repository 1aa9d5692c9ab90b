package app.ads;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.brivabex.calculatorlock.MainActivity;
import com.brivabex.calculatorlock.R;

/**
 * Listens for install state updates from appUpdateManager.
 */
public class UpdateInstallStateListener implements InstallStateUpdatedListener {

    public final MainActivity activity;

    public UpdateInstallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Only a downloaded update acts. It shows an indefinite Snackbar whose Restart action calls
        // RestartClickListener, and the install listener is unregistered without waiting for the
        // tap.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Download an Update", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Restart", new RestartClickListener(activity));
            snackbar.setActionTextColor(activity.getResources().getColor(R.color.colorPrimary));
            snackbar.show();
            activity.unregisterInstallListener();
        }
    }
}
