package app.ads;

import android.content.IntentSender;

import c.c.b.d.a.a.a_2;
import c.c.b.d.a.a.c_2;

import com.brivabex.calculatorlock.MainActivity;

public class UpdateResultListener implements c.c.b.d.a.i.c_2 {

    public final MainActivity activity;

    public UpdateResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object updateInfoObject) {
        a_2 updateInfo = (a_2) updateInfoObject;
        // Only o() == 2 leads anywhere. Any other value skips both branches, and
        // unregisterInstallListener is not called here.
        if (updateInfo.o() == 2) {
            // Type 0 is tried first and registers installListener before d is called. Type 1 is
            // used only when type 0 gives null, and registers no listener.
            if (updateInfo.b(c_2.c(0)) != null) {
                activity.appUpdateManager.c(activity.installListener);
                try {
                    activity.appUpdateManager.d(updateInfo, 0, activity, 530);
                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                    // Only the type-0 failure unregisters the install listener it registered; a
                    // type-1 failure just prints the trace.
                    activity.unregisterInstallListener();
                }
            } else if (updateInfo.b(c_2.c(1)) != null) {
                try {
                    activity.appUpdateManager.d(updateInfo, 1, activity, 530);
                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
