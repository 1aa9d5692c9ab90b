/*
 * Checks how the app loads its ad sheet. SheetServer serves CSV files from a temporary folder over
 * local HTTP, and the stored "sheetUrl" points at it. MainActivity and SplashActivity request the
 * sheet and store the value of column COLUMNS[i] under KEYS[i] in the "calculatorlock"
 * preferences. A sheet missing the last column stores nothing. SplashActivity opens HomeActivity
 * after a good sheet and two seconds after an error.
 */
package com.brivabex.calculatorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import sheet.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class SheetTest {

    /**
     * Matched by index: the value under COLUMNS[i] is stored under KEYS[i], so Native is kept as
     * nativeAD.
     */
    static final String[] COLUMNS = {"Banner", "Inter", "Inter2", "Inter3", "Inter4", "Inter5", "Inter6",
            "Inter7", "Inter8", "Inter9", "Inter10", "Inter11", "Inter12", "Inter13", "Native"};
    static final String[] KEYS = {"bannerAD", "interstitialAD", "interstitialAD2", "interstitialAD3",
            "interstitialAD4", "interstitialAD5", "interstitialAD6", "interstitialAD7", "interstitialAD8",
            "interstitialAD9", "interstitialAD10", "interstitialAD11", "interstitialAD12", "interstitialAD13",
            "nativeAD"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;
    SharedPreferences prefs;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back to build the URL.
        server = SheetServer.start(folder.getRoot(), 0);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("calculatorlock", Context.MODE_PRIVATE);
        prefs.edit().putString("sheetUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/exec?sheet=Sheet1").commit();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Writes Sheet1 with the first n columns, the value of column i being "id" + i. */
    void sheet(int n) throws Exception {
        String[] values = new String[n];
        for (int i = 0; i < n; i++) {
            values[i] = "id" + i;
        }
        // For example, sheet(2) writes "Banner,Inter" and then "id0,id1", each ending in a
        // newline.
        TestSupport.write(new File(folder.getRoot(), "Sheet1.csv"), String.join(",", Arrays.copyOf(COLUMNS, n))
                + "\n" + String.join(",", values) + "\n");
    }

    @Test
    public void mainActivityStoresTheSheet() throws Exception {
        sheet(15);
        Robolectric.buildActivity(MainActivity.class).setup();
        // nativeAD is the last key, so the test waits for it before checking all fifteen values.
        assertTrue(TestSupport.waitFor(() -> prefs.contains("nativeAD")));
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals("id" + i, prefs.getString(KEYS[i], null));
        }
    }

    @Test
    public void sheetWithoutNativeKeepsStoredValues() throws Exception {
        sheet(14);
        // A value stored before the fetch shows whether the 14-column sheet overwrites anything.
        prefs.edit().putString("bannerAD", "old").commit();
        RequestQueue queue = Robolectric.buildActivity(MainActivity.class).setup().get().requestQueue;
        // cancelAll's filter sees each request not yet finished (answered and handled)
        assertTrue(TestSupport.waitFor(() -> {
            int[] pending = {0};
            // pending[0]++ < 0 is false for every request, so none is cancelled; the filter only
            // counts, and the wait ends once none is left.
            queue.cancelAll(request -> pending[0]++ < 0);
            return pending[0] == 0;
        }));
        assertEquals("old", prefs.getString("bannerAD", null));
        // No key is written at all, not even those whose columns are present.
        assertFalse(prefs.contains("interstitialAD"));
    }

    @Test
    public void splashOpensHomeOnAGoodSheet() throws Exception {
        sheet(15);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(splash::isFinishing));
        // The progress bar is hidden once the sheet has loaded.
        assertEquals(View.GONE, splash.progressBar.getVisibility());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("id0", prefs.getString("bannerAD", null));
    }

    @Test
    public void splashOpensHomeOnASheetWithoutNative() throws Exception {
        sheet(14);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(splash::isFinishing));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.contains("bannerAD"));
    }

    @Test
    public void splashOpensHomeTwoSecondsAfterAnError() throws Exception {
        // The URL now names a sheet that has no CSV file, so the request fails.
        prefs.edit().putString("sheetUrl", prefs.getString("sheetUrl", null).replace("Sheet1", "Missing")).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("SplashActivity").isEmpty()));
        // The log entry marks the error; 1999 then 1 checks that Home opens only at the two-second
        // mark.
        TestSupport.idle(1999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        TestSupport.idle(1);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Buttons and screens are matched by index, each click checked against the activity it
        // starts.
        int[] ids = {R.id.btnImage, R.id.btnVideo, R.id.btnAudio, R.id.btnDocument};
        Class<?>[] screens = {ImageActivity.class, VideoActivity.class, AudioActivity.class, DocumentActivity.class};
        for (int i = 0; i < ids.length; i++) {
            TestSupport.click(home, ids[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
