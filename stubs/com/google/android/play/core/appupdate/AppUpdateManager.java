package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Play Core stand-in: the in-app update manager. The Play Store is not here: the store has an
 * update only while updateTypes is not empty. A flexible flow downloads it at once and reports
 * DOWNLOADED to the registered install listeners; completeUpdate() completes the update, and an
 * immediate flow installs it at once.
 */
public class AppUpdateManager {

    /**
     * The update types (AppUpdateType) the store's update allows; empty means no update. Only a
     * test fills it.
     */
    public static final Set<Integer> updateTypes = new HashSet<>();

    public final Context context;
    public final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    public Task<Void> completeUpdate() {
        updateTypes.clear();
        Task<Void> task = new Task<>();
        task.complete(null);
        return task;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        Task<AppUpdateInfo> task = new Task<>();
        task.complete(new AppUpdateInfo(updateTypes.isEmpty() ? UpdateAvailability.UPDATE_NOT_AVAILABLE
                : UpdateAvailability.UPDATE_AVAILABLE, new HashSet<>(updateTypes)));
        return task;
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /**
     * The real flow opens the store's update screen through the activity, whose onActivityResult
     * then gets requestCode, and it reports download progress before DOWNLOADED. This one opens
     * nothing and, for FLEXIBLE, jumps straight to DOWNLOADED.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo updateInfo, int updateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        if (updateType == AppUpdateType.FLEXIBLE) {
            // a copy, as a listener may unregister itself
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(new InstallState(InstallStatus.DOWNLOADED));
            }
        } else {
            completeUpdate();
        }
        return true;
    }
}
