/*
 * Checks MainActivity's in-app update and review handling against the Play Core stubs, with a
 * local sheet server for each test. AppUpdateManager.updateTypes is static, so a test fills it to
 * make the stub report an update and clear() empties it; otherwise later tests in the same run
 * would see the update too. The stub update flow starts no activity, so results are fed to
 * onActivityResult by hand.
 */
package com.brivabex.calculatorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateReviewTest {

    private HttpServer server;

    @Before
    public void localSheet() throws Exception {
        server = TestSupport.sheet();
    }

    @After
    public void clear() {
        AppUpdateManager.updateTypes.clear();
        server.stop(0);
    }

    private static TextView snackbarText(Activity activity) {
        // Null when no snackbar is shown, which noUpdateShowsNoSnackbar relies on.
        return activity.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void availableUpdateShowsSnackbarWhoseRestartCompletesIt() {
        // 0 is the stub's AppUpdateType.FLEXIBLE, so the stub's getAppUpdateInfo reports
        // UPDATE_AVAILABLE with that type allowed.
        AppUpdateManager.updateTypes.add(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Download an Update", snackbarText(activity).getText().toString());
        assertTrue(activity.appUpdateManager.listeners.isEmpty());
        // Only the stub's completeUpdate() empties updateTypes, so an empty set shows that the
        // action asked to complete the update.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(AppUpdateManager.updateTypes.isEmpty());
    }

    @Test
    public void noUpdateShowsNoSnackbar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(snackbarText(activity));
    }

    @Test
    public void cancelledUpdateFlowUnregisters() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<InstallStateUpdatedListener> listeners = activity.appUpdateManager.listeners;
        // The list is held before registering, and the size checks below expect this to be its
        // only listener.
        activity.appUpdateManager.registerListener(activity.installListener);
        // Neither call is expected to remove the listener: 531 is not the update's request code,
        // and 530 with RESULT_OK is not a cancel.
        activity.onActivityResult(531, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(530, Activity.RESULT_OK, null);
        assertEquals(1, listeners.size());
        activity.onActivityResult(530, Activity.RESULT_CANCELED, null);
        assertTrue(listeners.isEmpty());
    }

    @Test
    public void backPressShowsReviewThenFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), review.getComponent().getClassName());
        assertNotNull(review.getParcelableExtra("confirmation_intent"));
        assertNotNull(review.getParcelableExtra("result_receiver"));
        assertFalse(activity.isFinishing());
        // Creating the wrapper makes it send its result receiver a result. That receiver runs on a
        // main looper handler, so the idle is what completes the review task and lets the activity
        // finish.
        Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, review).setup();
        TestSupport.idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressBeforeReviewInfoFinishesAtOnce() {
        // After create() alone the test expects no review info yet, so back must finish at once
        // and start no review.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNull(activity.reviewInfo);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
