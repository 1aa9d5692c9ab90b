package com.brivabex.calculatorlock;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    @Test
    public void addsTwoNumbers() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[]{R.id.btn2, R.id.btnPlus, R.id.btn3, R.id.btnEqual}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("5.0", ((TextView) activity.findViewById(R.id.displayNumber)).getText().toString());
        assertEquals("2+3", ((TextView) activity.findViewById(R.id.displayOperationNumber)).getText().toString());
    }
}
