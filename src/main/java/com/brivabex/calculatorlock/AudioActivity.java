/*
 * Fills FolderListActivity for audio: folders live under filesDir/audio, the interstitial id is
 * stored under interstitialAD2, and a tap opens AudioFolderActivity. A long press offers nothing,
 * since folderOptions is not overridden.
 */
package com.brivabex.calculatorlock;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import app.ads.AudioAdAction;
import app.ads.AudioAdListener;

import com.facebook.ads.InterstitialAdListener;

/**
 * The audio folders.
 */
public class AudioActivity extends FolderListActivity {

    public AudioActivity() {
        super("audio", "interstitialAD2", AudioFolderActivity.class);
    }

    @Override
    public AdListener adListener(Intent intent) {
        return new AudioAdAction(this, intent);
    }

    @Override
    public InterstitialAdListener fbAdListener(Intent intent) {
        return new AudioAdListener(this, intent);
    }
}
