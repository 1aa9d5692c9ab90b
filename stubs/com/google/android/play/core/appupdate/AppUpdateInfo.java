package com.google.android.play.core.appupdate;

import java.util.Set;

/**
 * Play Core stand-in: the update info: its availability (UpdateAvailability) and the update types
 * (AppUpdateType) the update allows.
 */
public class AppUpdateInfo {

    public final int availability;
    public final Set<Integer> allowedTypes;

    public AppUpdateInfo(int availability, Set<Integer> allowedTypes) {
        this.availability = availability;
        this.allowedTypes = allowedTypes;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return allowedTypes.contains(updateType);
    }
}
