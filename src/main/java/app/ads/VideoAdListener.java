/*
 * Listens to the video screen's interstitial from the second ad library and logs each lifecycle
 * event under the VideoActivity tag. Dismissal alone has an effect: it reloads the activity's
 * fbInterstitialAd and then starts the intent stored at construction. Errors are only logged, so
 * this listener never opens the target after a failed load.
 */
package app.ads;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.brivabex.calculatorlock.VideoActivity;

public class VideoAdListener implements InterstitialAdListener {
    public final Intent intent;
    public final VideoActivity activity;

    public VideoAdListener(VideoActivity videoActivity, Intent intent) {
        this.activity = videoActivity;
        this.intent = intent;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("VideoActivity", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("VideoActivity", "Interstitial ad dismissed.");
        // The reload goes out before startActivity, so a new ad is loading as the next screen
        // opens. A null fbInterstitialAd makes this line throw.
        activity.fbInterstitialAd.loadAd();
        activity.startActivity(intent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An error is only logged here. Any fallback navigation has to be done by the caller.
        Log.e("VideoActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("VideoActivity", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("VideoActivity", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("VideoActivity", "Interstitial ad impression logged!");
    }
}
