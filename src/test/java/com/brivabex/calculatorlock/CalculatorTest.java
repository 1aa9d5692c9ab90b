/*
 * Drives MainActivity's calculator keypad through Robolectric clicks and checks the result display
 * and the expression display after each key sequence. Each test builds a fresh activity, taps
 * buttons by id through TestSupport.click, and compares both displays in one helper. A local sheet
 * server runs around every test because setting up MainActivity also requests the sheet.
 */
package com.brivabex.calculatorlock;

import static com.brivabex.calculatorlock.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Started before and stopped after each test, so every test gets its own server and the port
     * is freed.
     */
    private HttpServer sheet;

    @Before
    public void serveSheet() throws Exception {
        sheet = TestSupport.sheet();
    }

    @After
    public void stopSheet() {
        sheet.stop(0);
    }

    @Test
    public void addsTwoNumbers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.btn2, R.id.btnPlus, R.id.btn3, R.id.btnEqual);
        assertDisplays(activity, "5.0", "2+3");
    }

    @Test
    public void evaluatesDivisionByZeroUnaryMinusAndCarriedResult() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.btn5, R.id.btnDivide, R.id.btn0, R.id.btnEqual);
        assertDisplays(activity, "Can't divide by 0", "5/0");

        click(activity, R.id.btnAC);
        assertDisplays(activity, "", "");

        click(activity, R.id.btn5, R.id.btnMultiply, R.id.btnMinus, R.id.btn3, R.id.btnEqual);
        assertDisplays(activity, "-15.0", "5*-3");

        click(activity, R.id.btnAC, R.id.btn2, R.id.btnPlus, R.id.btn3, R.id.btnEqual,
                R.id.btnPlus, R.id.btn4, R.id.btnEqual);
        // After =, pressing + carries the result forward: the expression becomes 5.0+4 and the
        // result 5.0+4 = 9.0.
        assertDisplays(activity, "9.0", "5.0+4");

        // Digits typed after a result start a fresh entry, so both displays read 55 rather than
        // appending to 5.0.
        click(activity, R.id.btnAC, R.id.btn5, R.id.btnEqual, R.id.btn5, R.id.btn5);
        assertDisplays(activity, "55", "55");
    }

    @Test
    public void editsTheEntry() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second dot is ignored, so the keys 1 . 2 . 5 read 1.25.
        click(activity, R.id.btn1, R.id.btnDot, R.id.btn2, R.id.btnDot, R.id.btn5);
        assertDisplays(activity, "1.25", "1.25");

        click(activity, R.id.btnAC, R.id.btn5, R.id.btn0, R.id.btnPerc);
        assertDisplays(activity, "0.5", "0.5");

        // Alone, 50% divides by 100 to give 0.5; with an operator pending, % leaves the entry 3 as
        // it stands.
        click(activity, R.id.btnAC, R.id.btn5, R.id.btnPlus, R.id.btn3, R.id.btnPerc);
        assertDisplays(activity, "3", "5+3");

        // Del right after + removes the operator and restores 1.5 as the expression; the empty
        // entry shows the dot that follows is not taken.
        click(activity, R.id.btnAC, R.id.btn1, R.id.btnDot, R.id.btn5, R.id.btnPlus, R.id.btnDel, R.id.btnDot);
        assertDisplays(activity, "", "1.5");

        click(activity, R.id.btnAC, R.id.btn1, R.id.btn2, R.id.btnDel);
        assertDisplays(activity, "1", "1");

        // Del after a result leaves both the result and its expression unchanged.
        click(activity, R.id.btnAC, R.id.btn2, R.id.btnPlus, R.id.btn3, R.id.btnEqual, R.id.btnDel);
        assertDisplays(activity, "5.0", "2+3");
    }

    @Test
    public void tapOnNumberDisplayCopiesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.btn4, R.id.btn2, R.id.displayNumber);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Checks the result display first, then the expression display, as plain strings.
     */
    private static void assertDisplays(MainActivity activity, String number, String operations) {
        assertEquals(number, activity.numberDisplay.getText().toString());
        assertEquals(operations, activity.operationsDisplay.getText().toString());
    }
}
