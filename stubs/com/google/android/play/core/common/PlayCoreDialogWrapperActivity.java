package com.google.android.play.core.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Play Core stand-in: the review dialog's activity. The store has no dialog to show, so on create
 * it sends its "result_receiver" a result and finishes.
 */
public class PlayCoreDialogWrapperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        // The real activity answers only after the store's review flow ends; this one answers at
        // once.
        receiver.send(0, null);
        finish();
    }
}
