/*
 * End-to-end Robolectric tests of the audio vault: hiding files from external storage with the
 * picker, unhiding and deleting inside a folder screen, and making and opening a folder from the
 * list. The files are real, written under the test's external storage and under filesDir/audio,
 * and TestSupport's helpers drive the views.
 */
package com.brivabex.calculatorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AudioVaultTest {

    private final File external = Environment.getExternalStorageDirectory();
    private final File vault = new File(RuntimeEnvironment.getApplication().getFilesDir(), "audio");

    /**
     * The selection and folder lists are static, so they outlive each activity; without this,
     * ticks would carry into the next test.
     */
    @After
    public void tearDown() {
        SelectAudioActivity.audioFolders.clear();
        SelectAudioActivity.selectedPositions.clear();
        AudioFolderActivity.selectedPositions.clear();
    }

    @Test
    public void pickerHidesAllAudioOfAFolder() throws Exception {
        File a = TestSupport.write(new File(external, "Music/a.mp3"), "A");
        File b = TestSupport.write(new File(external, "Music/b.wav"), "B");
        SelectAudioActivity picker = Robolectric.buildActivity(SelectAudioActivity.class,
                new Intent().putExtra("folderName", "Songs")).setup().get();
        Spinner spinner = picker.findViewById(R.id.spinnerFolder);
        // Both files sit in one folder, Music, so the spinner has exactly one entry.
        assertEquals(1, spinner.getCount());
        assertEquals("Music", spinner.getItemAtPosition(0));

        // Clicking the select-all row ticks every cell, so Hide then moves both files.
        TestSupport.click(picker, R.id.rlRadiobtn);
        RecyclerView list = picker.findViewById(R.id.recyclerViewAudio);
        // Compared as sets because the test does not fix the order in which the picker lists the
        // two files.
        assertEquals(Set.of("a.mp3", "b.wav"), Set.of(TestSupport.name(list, 0), TestSupport.name(list, 1)));
        TestSupport.click(picker, R.id.btnHide);
        // Hiding finishes the picker, and waitFor polls until it has.
        assertTrue(TestSupport.waitFor(picker::isFinishing));
        assertEquals("A", Files.readString(new File(vault, "Songs/a.mp3").toPath()));
        assertEquals("B", Files.readString(new File(vault, "Songs/b.wav").toPath()));
        // The files were moved, not copied: the originals are gone.
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void folderScreenUnhidesAndDeletesTheTickedAudio() throws Exception {
        TestSupport.write(new File(vault, "Songs/a.mp3"), "A");
        TestSupport.write(new File(vault, "Songs/b.wav"), "B");
        TestSupport.write(new File(vault, "Other/c.mp3"), "C");
        TestSupport.write(new File(vault, "Other/d.mp3"), "D");
        AudioFolderActivity left = Robolectric.buildActivity(AudioFolderActivity.class,
                new Intent().putExtra("folderName", "Other")).setup().get();
        // Ticks a cell on another folder's screen first, so the Songs screen is checked after a
        // selection made elsewhere.
        TestSupport.tick(left.findViewById(R.id.recyclerViewAudio), 1);
        AudioFolderActivity screen = Robolectric.buildActivity(AudioFolderActivity.class,
                new Intent().putExtra("folderName", "Songs")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewAudio);
        assertEquals(2, list.getAdapter().getItemCount());
        String first = TestSupport.name(list, 0);
        String other = TestSupport.name(list, 1);
        // A file with the same name already exists in the unhide folder, so unhide must choose a
        // free name and leave this one untouched.
        File shown = TestSupport.write(new File(external, "CalculatorLock/Audio/" + first), "shown");

        TestSupport.tick(list, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnUnhide).getVisibility());
        TestSupport.click(screen, R.id.btnUnhide);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("shown", Files.readString(shown.toPath()));
        // The unhidden copy gets " (1)" before its extension, so a.mp3 becomes a (1).mp3.
        assertTrue(new File(external, "CalculatorLock/Audio/" + first.replaceFirst("\\.", " (1).")).isFile());
        assertFalse(new File(vault, "Songs/" + first).exists());
        // The remaining file has moved up to position 0.
        assertEquals(other, TestSupport.name(list, 0));

        TestSupport.tick(list, 0);
        TestSupport.click(screen, R.id.btnDelete);
        // Confirms the delete dialog.
        TestSupport.positive();
        assertEquals(0, new File(vault, "Songs").list().length);
        assertEquals(0, list.getAdapter().getItemCount());
        // The count is back to 0, which hides the action buttons.
        assertEquals(View.GONE, screen.findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void folderListMakesAndOpensAFolder() {
        AudioActivity activity = Robolectric.setupActivity(AudioActivity.class);
        // Drives the New Folder dialog with the name Songs.
        TestSupport.newFolder(activity, "Songs");
        assertTrue(new File(vault, "Songs").isDirectory());
        ListView list = activity.findViewById(R.id.listFolders);
        assertEquals(1, list.getCount());
        // No ad is loaded, so the tap opens the folder screen at once.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioFolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Songs", started.getStringExtra("folderName"));
    }
}
