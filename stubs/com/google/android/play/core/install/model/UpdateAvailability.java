package com.google.android.play.core.install.model;

/**
 * Play Core stand-in: whether the store has an update.
 */
public final class UpdateAvailability {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
