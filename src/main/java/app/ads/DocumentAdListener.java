/*
 * Observes the document screen's interstitial from the second ad library and logs each event under
 * the DocumentActivity tag. Only dismissal has an effect: it reloads fbInterstitialAd on the
 * activity and then starts the intent stored at construction. The other callbacks only write logs,
 * so after a load error this listener never opens the target screen.
 */
package app.ads;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.brivabex.calculatorlock.DocumentActivity;

public class DocumentAdListener implements InterstitialAdListener {
    public final Intent intent;
    public final DocumentActivity activity;

    public DocumentAdListener(DocumentActivity documentActivity, Intent intent) {
        this.activity = documentActivity;
        this.intent = intent;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("DocumentActivity", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("DocumentActivity", "Interstitial ad dismissed.");
        // Reloading before starting the intent lets the next ad load while the new screen appears.
        // A null fbInterstitialAd makes this line throw.
        activity.fbInterstitialAd.loadAd();
        activity.startActivity(intent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An error only writes this log line. If no ad ever shows, nothing here navigates.
        Log.e("DocumentActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("DocumentActivity", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("DocumentActivity", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("DocumentActivity", "Interstitial ad impression logged!");
    }
}
