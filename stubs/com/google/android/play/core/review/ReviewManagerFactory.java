package com.google.android.play.core.review;

import android.content.Context;

/**
 * Play Core stand-in: makes the review manager, on the application context where there is one.
 */
public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new ReviewManager(applicationContext == null ? context : applicationContext);
    }
}
