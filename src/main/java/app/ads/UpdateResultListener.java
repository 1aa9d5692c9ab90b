package app.ads;

import android.content.IntentSender;

import com.brivabex.calculatorlock.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

public class UpdateResultListener implements OnSuccessListener<AppUpdateInfo> {

    public final MainActivity activity;

    public UpdateResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo updateInfo) {
        // Only an available update leads anywhere. Any other availability skips both branches,
        // and unregisterInstallListener is not called here.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // A flexible update is tried first and registers installListener before its flow
            // starts. An immediate one is used only when flexible is not allowed, and registers no
            // listener.
            if (updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                activity.appUpdateManager.registerListener(activity.installListener);
                try {
                    activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE,
                            activity, MainActivity.REQUEST_CODE_UPDATE);
                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                    // Only the flexible failure unregisters the install listener it registered; an
                    // immediate failure just prints the trace.
                    activity.unregisterInstallListener();
                }
            } else if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE,
                            activity, MainActivity.REQUEST_CODE_UPDATE);
                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
