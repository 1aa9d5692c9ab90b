/*
 * Fills FolderListActivity for video: folders live under filesDir/video, and the interstitial id
 * is stored under interstitialAD12. A tapped folder opens SelectVideoActivity with its name. A
 * long press offers nothing.
 */
package com.brivabex.calculatorlock;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import app.ads.VideoAdAction;
import app.ads.VideoAdListener;

import com.facebook.ads.InterstitialAdListener;

/**
 * The video folders.
 */
public class VideoActivity extends FolderListActivity {

    public VideoActivity() {
        super("video", "interstitialAD12", SelectVideoActivity.class);
    }

    @Override
    public AdListener adListener(Intent intent) {
        return new VideoAdAction(this, intent);
    }

    @Override
    public InterstitialAdListener fbAdListener(Intent intent) {
        return new VideoAdListener(this, intent);
    }
}
