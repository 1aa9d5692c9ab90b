package com.google.android.play.core.install;

/**
 * Play Core stand-in: an install state; c() is its status (11 downloaded).
 */
public class InstallState {

    public final int status;

    public InstallState(int status) {
        this.status = status;
    }

    public int c() {
        return status;
    }
}
