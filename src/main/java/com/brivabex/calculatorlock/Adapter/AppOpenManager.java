/*
 * Shows an AdMob interstitial each time any activity of the app starts, by listening to the
 * application-wide lifecycle callbacks; only onActivityStarted does anything. The single
 * interstitialAd field carries state from one start to the next: a start either finds it loaded
 * and shows it, or replaces it with a fresh request.
 */
package com.brivabex.calculatorlock.Adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Registers itself for the application's activity callbacks. Each time an activity starts, its
 * interstitial is shown when one is loaded; else a new one is requested with the id stored under
 * "interstitialAD" (the key itself when none is stored).
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public InterstitialAd interstitialAd;

    public AppOpenManager(Application application) {
        this.application = application;
        // Registering here is all the setup needed, and each instance that is made registers once
        // more.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            String interstitialAD = application.getSharedPreferences("calculatorlock", Context.MODE_PRIVATE)
                    .getString("interstitialAD", "interstitialAD");
            interstitialAd = new InterstitialAd(application);
            interstitialAd.setAdUnitId(interstitialAD);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
