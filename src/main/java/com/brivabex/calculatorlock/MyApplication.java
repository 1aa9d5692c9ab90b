/*
 * Initializes the Google Mobile Ads SDK once when the process starts, then creates an
 * AppOpenManager with the application.
 */
package com.brivabex.calculatorlock;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.brivabex.calculatorlock.Adapter.AppOpenManager;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The completion callback is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The manager is not stored in a field; it only receives the Application in its
        // constructor.
        new AppOpenManager(this);
    }
}
