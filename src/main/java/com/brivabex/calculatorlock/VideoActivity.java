package com.brivabex.calculatorlock;

import android.content.Intent;

import c.c.b.b.a.c_2;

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
    public c_2 adListener(Intent intent) {
        return new VideoAdAction(this, intent);
    }

    @Override
    public InterstitialAdListener fbAdListener(Intent intent) {
        return new VideoAdListener(this, intent);
    }
}
