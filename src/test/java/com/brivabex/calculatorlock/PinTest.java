/*
 * Checks MainActivity's login PIN flow. While no PIN is stored, two tutorial hints appear once
 * each, and a first PIN is confirmed by a dialog and must be typed a second time. Only a matching
 * second entry stores it as an int under "loginpin" and starts SplashActivity. With a PIN already
 * stored, entering it alone opens the splash screen. The local sheet server runs around each test
 * because MainActivity also requests the sheet when set up.
 */
package com.brivabex.calculatorlock;

import static com.brivabex.calculatorlock.TestSupport.click;
import static com.brivabex.calculatorlock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

    /**
     * Texts of the two tutorial hints, matched exactly against visible TextViews.
     */
    private static final String FIRST = "Enter 4 to 8 number pin";
    private static final String SECOND = "Press \"=\" button to login";
    /**
     * A PIN is typed as digits followed by the equals key.
     */
    private static final int[] PIN_1234 = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btnEqual};
    private static final int[] PIN_5678 = {R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btnEqual};

    private HttpServer sheet;
    private SharedPreferences pins;

    @Before
    public void setUp() throws Exception {
        sheet = TestSupport.sheet();
        // The preferences file the activity stores the PIN in; tests read it directly to see
        // whether a PIN was saved.
        pins = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.brivabex.calculatorlock.loginpin", Context.MODE_PRIVATE);
    }

    @After
    public void stopSheet() {
        sheet.stop(0);
    }

    @Test
    public void tutorialShowsOnceWhileNoPin() {
        MainActivity activity = launch();
        assertNotNull(shown(activity, FIRST));
        shown(activity, "GOT IT").performClick();
        idle(300);
        // After GOT IT the first hint is gone and the second takes its place.
        assertNull(shown(activity, FIRST));
        assertNotNull(shown(activity, SECOND));
        shown(activity, "GOT IT").performClick();
        idle(300);
        assertNull(shown(activity, SECOND));

        // A second launch in the same test shows neither hint, so the dismissal is remembered
        // beyond the first activity.
        MainActivity again = launch();
        assertNull(shown(again, FIRST));
        assertNull(shown(again, SECOND));
    }

    @Test
    public void pinIsEnteredTwiceThenStoredAndOpensSplash() {
        MainActivity activity = launch();
        click(activity, PIN_1234);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Re-Enter your password and press \"=\" button to login.",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the dialog clears both displays, and nothing is saved until the PIN is typed
        // again.
        assertEquals("", activity.numberDisplay.getText().toString());
        assertEquals("", activity.operationsDisplay.getText().toString());
        assertFalse(pins.contains("loginpin"));

        click(activity, PIN_1234);
        // The stored value is the number 1234, not the key text.
        assertEquals(1234, pins.getInt("loginpin", 0));
        assertSplashStarted(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void differentSecondPinIsRefused() {
        MainActivity activity = launch();
        click(activity, PIN_1234);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        click(activity, PIN_5678);
        assertEquals("Pin doesn't match. Please enter valid pin.", ShadowToast.getTextOfLatestToast());
        assertFalse(pins.contains("loginpin"));
        // A mismatch stores nothing and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedPinAloneOpensSplash() {
        pins.edit().putInt("loginpin", 1234).commit();
        MainActivity activity = launch();
        assertNull(shown(activity, FIRST));

        click(activity, PIN_5678);
        // With a stored PIN, a wrong entry starts nothing and shows no dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // AC clears the wrong entry first so the correct digits are not appended to it.
        click(activity, R.id.btnAC);
        click(activity, PIN_1234);
        assertSplashStarted(activity);
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        return activity;
    }

    private static void assertSplashStarted(MainActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Searches the whole window, so dialogs and overlays in other windows are not seen.
     */
    private static TextView shown(MainActivity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // Depth-first search that returns the first match; isShown makes hidden hint views count
        // as absent.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
