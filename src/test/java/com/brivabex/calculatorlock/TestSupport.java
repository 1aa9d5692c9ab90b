/*
 * Helpers the Robolectric tests share to act as a person would, then let the main looper catch up
 * so posted work has run before a test asserts. waitFor mixes real sleeps with idling for work
 * that arrives from other threads. sheet must run before an activity that reads the sheet URL
 * starts. The dialog helpers act on ShadowDialog's latest dialog, so they must follow the click
 * that opened it.
 */
package com.brivabex.calculatorlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sheet.SheetServer;

/**
 * What the tests share: clicks, the main looper's clock, and files to hide.
 */
final class TestSupport {

    private TestSupport() {
    }

    static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        idle(0);
    }

    /**
     * Runs what the main looper holds, after moving its clock on by the given milliseconds.
     */
    static void idle(long millis) {
        // With 0 the clock stays put and only work already due runs; work delayed by any amount
        // stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits, up to ten seconds of real time, for work of other threads (the sheet's answer) to
     * reach the main looper and make the condition true.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds. A condition that is already true returns
        // at once, and a timeout gives false rather than throwing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        return condition.getAsBoolean();
    }

    /**
     * Serves the sheet stand-in on 127.0.0.1 and points the app's sheet URL at it, so a launched
     * MainActivity or SplashActivity asks no outside server. Stop it after the test.
     */
    static HttpServer sheet() throws IOException {
        HttpServer server = SheetServer.start(new File("stubs/sheet"), 0);
        // The URL carries the port read back from the server, and commit() writes it
        // synchronously, so an activity launched next reads it from the "calculatorlock"
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("calculatorlock", Context.MODE_PRIVATE).edit()
                .putString("sheetUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/exec?sheet=Sheet1")
                .commit();
        return server;
    }

    static File write(File file, String content) throws IOException {
        // Creates missing parent folders; a bare file name has no parent, so getParentFile() gives
        // null and this throws. getBytes() uses the platform's default charset.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /**
     * Makes a folder on a folder list screen as a person would: New folder, a name, the positive
     * button.
     */
    static void newFolder(Activity activity, String name) {
        click(activity, R.id.btnNewFolder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        positive();
    }

    /**
     * The cell at position of a list of files, after laying the list out.
     */
    static View cell(RecyclerView list, int position) {
        idle(0);
        // An exact 1000 by 2000 pixel layout makes the RecyclerView bind its visible rows. A
        // position outside what fits has no view holder, so the lookup gives null and reading
        // itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(RecyclerView list, int position) {
        return ((TextView) cell(list, position).findViewById(R.id.name)).getText().toString();
    }

    static void tick(RecyclerView list, int position) {
        cell(list, position).findViewById(R.id.check).performClick();
        idle(0);
    }

    /**
     * Presses the positive button of the latest (androidx) dialog and runs what it posts.
     */
    static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog's button handler sends the listener call and the dismiss as messages instead
        // of running them inside performClick, so this idle is what runs them. The cast above
        // fails if the latest dialog is not an androidx AlertDialog.
        idle(0);
    }

    static View item(ListView list, int position) {
        idle(0);
        // getChildAt counts only laid-out children, so the position is shifted by the first
        // visible one; a row that is off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Long-presses the folder at position and picks option which: 0 rename, 1 unhide, 2 delete.
     */
    static void option(ListView list, int position, int which) {
        // The long press opens the options dialog, and which is passed as both the position and
        // the id to its list's item click.
        item(list, position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle(0);
    }
}
