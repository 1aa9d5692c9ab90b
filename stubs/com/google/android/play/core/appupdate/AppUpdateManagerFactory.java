package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Play Core stand-in: makes the in-app update manager, on the application context where there is
 * one.
 */
public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new AppUpdateManager(applicationContext == null ? context : applicationContext);
    }
}
