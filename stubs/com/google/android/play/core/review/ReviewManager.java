package com.google.android.play.core.review;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

/**
 * Play Core stand-in: the review manager. The store grants every review request; the review flow
 * opens the review dialog's activity, and its task completes with any result the activity sends.
 */
public class ReviewManager {

    public final Context context;

    public ReviewManager(Context context) {
        this.context = context;
    }

    /**
     * Always grants the review here; the real request can fail, for example when the Play Store is
     * missing.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> task = new Task<>();
        TaskExecutors.MAIN_THREAD.execute(() -> task.complete(new ReviewInfo(
                PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))));
        return task;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Task<Void> task = new Task<>();
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", reviewInfo.pendingIntent);
        intent.putExtra("result_receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                task.complete(null);
            }
        });
        activity.startActivity(intent);
        return task;
    }
}
