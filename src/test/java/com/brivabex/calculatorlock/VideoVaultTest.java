/*
 * Checks the video vault end to end on Robolectric's file system. The picker moves a folder's
 * videos into app storage, and the folder list makes folders and opens the picker for one of them.
 * SelectVideoActivity keeps folders and selectedPositions in static fields, so tearDown empties
 * them between tests.
 */
package com.brivabex.calculatorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoVaultTest {

    @After
    public void tearDown() {
        SelectVideoActivity.folders.clear();
        SelectVideoActivity.selectedPositions.clear();
    }

    @Test
    public void pickerHidesAllVideosOfTheFolder() throws Exception {
        // Registered before the picker starts. Two videos are written to one Movies folder, and
        // the picker is expected to list that folder once, not once per video.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File a = TestSupport.write(new File(movies, "a.mp4"), "a");
        File b = TestSupport.write(new File(movies, "b.mp4"), "b");
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class,
                new Intent().putExtra("folderName", "Clips")).setup().get();
        Spinner spinner = picker.findViewById(R.id.spinnerFolder);
        assertEquals(1, spinner.getCount());
        assertEquals("Movies", spinner.getItemAtPosition(0));
        // Selects through rlRadiobtn, then hides. The picker is expected to finish only after the
        // move, so the test waits up to ten seconds of real time for that.
        TestSupport.click(picker, R.id.rlRadiobtn, R.id.btnHide);
        assertTrue(TestSupport.waitFor(picker::isFinishing));
        File clips = new File(picker.getFilesDir(), "video/Clips");
        // Hidden means moved: both files exist under files/video/Clips and neither remains in
        // Movies.
        assertTrue(new File(clips, "a.mp4").isFile() && new File(clips, "b.mp4").isFile());
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void folderListMakesAFolderAndOpensThePickerWithIt() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Goes through the New folder dialog, so both the directory under files/video and the list
        // entry come from the app's own code.
        TestSupport.newFolder(activity, "Clips");
        assertTrue(new File(activity.getFilesDir(), "video/Clips").isDirectory());
        ListView list = activity.findViewById(R.id.listFolders);
        assertEquals(1, list.getCount());
        assertEquals("Clips", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Clips", opened.getStringExtra("folderName"));
    }
}
