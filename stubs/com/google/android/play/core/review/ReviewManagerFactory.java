package com.google.android.play.core.review;

import android.content.Context;

/**
 * Play Core stand-in: makes the review manager.
 */
public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }
}
