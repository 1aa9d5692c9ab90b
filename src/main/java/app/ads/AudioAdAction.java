/*
 * Runs when an interstitial on the audio screen is closed. It asks the activity to load a new ad,
 * then opens the screen whose intent was given to the constructor, so that screen opens only after
 * the ad has been dismissed.
 */
package app.ads;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.brivabex.calculatorlock.AudioActivity;

/**
 * Of the overrides, only onAdClosed() acts: it loads a new ad request into interstitialAd, then
 * starts the stored intent.
 */
public class AudioAdAction extends AdListener {
    /**
     * Set once by the constructor, so every close event from one instance opens the same target.
     */
    public final Intent intent;
    public final AudioActivity activity;

    public AudioAdAction(AudioActivity audioActivity, Intent intent) {
        this.activity = audioActivity;
        this.intent = intent;
    }
    @Override
    public void onAdClosed() {
        // The reload is issued before startActivity, so a new request is already under way while
        // the next screen opens. If interstitialAd is null, this line throws.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        activity.startActivity(intent);
    }

    /**
     * Open, click and load events have no effect here, and neither does a failed load, which never
     * starts the intent.
     */
    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClicked() {

    }
}
