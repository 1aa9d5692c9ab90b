package app.ads;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.brivabex.calculatorlock.ImageActivity;

    public class ImageAdStartListener extends AdListener {

    public final ImageActivity activity;
    public final Intent intent;

    public ImageAdStartListener(ImageActivity pActivity, Intent pIntent) {
        activity = pActivity;
        intent = pIntent;
    }

    @Override
    public void onAdClosed() {
        // Loads a new ad request into interstitialAd, then starts the held intent. The other
        // overrides are empty, so only onAdClosed() reacts.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        activity.startActivity(intent);
    }

    @Override
    public void onAdLeftApplication() {}

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    @Override
    public void onAdClicked() {}

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdOpened() {}
    }
