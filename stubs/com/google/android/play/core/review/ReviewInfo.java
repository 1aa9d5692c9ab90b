package com.google.android.play.core.review;

import android.app.PendingIntent;

/**
 * Play Core stand-in: the review info; it holds the review flow's PendingIntent.
 */
public class ReviewInfo {

    public final PendingIntent pendingIntent;

    public ReviewInfo(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
