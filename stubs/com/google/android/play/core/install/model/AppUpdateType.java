package com.google.android.play.core.install.model;

/**
 * Play Core stand-in: the in-app update types.
 */
public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
