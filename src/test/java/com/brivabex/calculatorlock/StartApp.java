/*
 * Launches the manifest's launcher activity under Robolectric and records its first screen as a
 * picture and as text. start() serves the sheet and registers the media provider before the
 * launch, so both are in place when the activity is created. It then lets real time and looper
 * time pass together, draws the window into a bitmap, walks the view tree for text, and stops the
 * server last.
 */
package com.brivabex.calculatorlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import media.MediaStoreProvider;

/**
 * The start command (README): Robolectric, the host, launches the manifest's launcher activity with
 * the manifest's Application, as a device would, with the sheet stand-in served on 127.0.0.1 and
 * the media store stand-in registered. It saves a picture of the screen to target/screen.png and
 * prints the screen's visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = TestSupport.sheet();
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        // Gives null when the manifest declares no launcher activity, and the next line then
        // throws NullPointerException; setup() runs the activity through create, start and resume.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // two seconds, in steps, for the sheet's answer and the tutorial's delay
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 100 ms each. The sleep gives the server thread real time to answer,
            // and idleFor moves the looper clock so posts delayed by up to two seconds also run.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws IllegalArgumentException if the window was not laid out and
        // has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ", saved to target/screen.png:");
        printText(screen);
        server.stop(0);
    }

    /**
     * Visits views depth-first in child order. An INVISIBLE or GONE view hides its whole subtree,
     * and buttons and edit texts print too, since they are TextViews.
     */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
