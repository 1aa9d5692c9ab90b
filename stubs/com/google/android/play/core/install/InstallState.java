package com.google.android.play.core.install;

/**
 * Play Core stand-in: an install state; installStatus() is its status (InstallStatus).
 */
public class InstallState {

    public final int status;

    public InstallState(int status) {
        this.status = status;
    }

    public int installStatus() {
        return status;
    }
}
