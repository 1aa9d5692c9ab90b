/*
 * Logs each interstitial ad event under the ImageActivity tag, and only dismissal does more: it
 * starts loading the next ad into activity.fbInterstitialAd and then launches the held intent. A
 * load error is only logged, so this listener never starts the intent unless an ad was shown and
 * closed.
 */
package app.ads;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.brivabex.calculatorlock.ImageActivity;

public class ImageInterstitialListener implements InterstitialAdListener {

    public final ImageActivity activity;
    /**
     * The screen to open once the ad is closed; it is set once at construction.
     */
    public final Intent intent;

    public ImageInterstitialListener(ImageActivity pActivity, Intent pIntent) {
        activity = pActivity;
        intent = pIntent;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("ImageActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("ImageActivity", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("ImageActivity", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("ImageActivity", "Interstitial ad impression logged!");        
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("ImageActivity", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("ImageActivity", "Interstitial ad dismissed.");
        activity.fbInterstitialAd.loadAd();
        activity.startActivity(intent);        
    }
}
