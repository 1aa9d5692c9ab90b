package com.google.android.play.core.install.model;

/**
 * Play Core stand-in: the install status an update reaches once downloaded.
 */
public final class InstallStatus {
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
