package com.google.android.play.core.install;

/**
 * Play Core stand-in: the install state listener.
 */
public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
