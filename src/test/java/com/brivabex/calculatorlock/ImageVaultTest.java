/*
 * Exercises the image vault, kept under the app's files directory in image/<folder>.
 * SelectImageActivity lists image folders from the media content provider and moves ticked images
 * into a vault folder. ImageFolderActivity unhides images to CalculatorLock/Image on external
 * storage or deletes them, and ImageActivity manages the vault folders through a per-row options
 * menu. Selections live in static collections, so they are emptied after every test and one test
 * checks that they are not carried between folder screens.
 */
package com.brivabex.calculatorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class ImageVaultTest {

    private File external;

    @Before
    public void setUp() {
        // Registers MediaStoreProvider under the "media" authority, so the picker's media queries
        // are answered from the files written to external storage.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        external = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        // Static selections persist across activity instances and tests; clearing them keeps each
        // test independent.
        SelectImageActivity.folders.clear();
        SelectImageActivity.selectedPositions.clear();
        ImageFolderActivity.selectedIndices.clear();
    }

    @Test
    public void pickerHidesThenFolderScreenUnhidesAndDeletes() throws Exception {
        File a = TestSupport.write(new File(external, "Camera/a.jpg"), "a");
        File b = TestSupport.write(new File(external, "Camera/b.jpg"), "b");
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent().putExtra("folderName", "Trip")).setup().get();
        Spinner spinner = picker.findViewById(R.id.spinnerFolder);
        assertEquals(1, spinner.getCount());
        assertEquals("Camera", spinner.getItemAtPosition(0));
        RecyclerView grid = picker.findViewById(R.id.recyclerViewImage);
        // Ticking a cell shows Hide and ticking it again unticks it; with nothing ticked, both
        // Hide and the select-all row are hidden.
        TestSupport.tick(grid, 0);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btnHide).getVisibility());
        TestSupport.tick(grid, 0);
        assertEquals(View.GONE, picker.findViewById(R.id.btnHide).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.rlRadiobtn).getVisibility());
        TestSupport.tick(grid, 1);
        // After a tick the select-all row is visible again, so clicking it selects both images
        // before Hide moves them.
        TestSupport.click(picker, R.id.rlRadiobtn, R.id.btnHide);
        assertTrue(TestSupport.waitFor(picker::isFinishing));
        // Hidden images keep their names inside filesDir/image/Trip.
        File trip = new File(picker.getFilesDir(), "image/Trip");
        assertTrue(new File(trip, "a.jpg").isFile() && new File(trip, "b.jpg").isFile());
        assertFalse(a.exists() || b.exists());
        assertTrue(picker.isFinishing());

        ImageFolderActivity folder = Robolectric.buildActivity(ImageFolderActivity.class,
                new Intent().putExtra("folderName", "Trip")).setup().get();
        RecyclerView cells = folder.findViewById(R.id.recyclerViewImage);
        assertEquals(2, cells.getAdapter().getItemCount());
        // The display order is read from imagePaths rather than assumed, so the test works
        // whichever image comes first.
        String first = new File(folder.imagePaths.get(0)).getName();
        // An image already at the unhide target keeps its content, and the unhidden copy gets "
        // (1)" before the extension, as in a.jpg becoming "a (1).jpg".
        File shown = TestSupport.write(new File(external, "CalculatorLock/Image/" + first), "shown");
        TestSupport.tick(cells, 0);
        assertEquals(View.VISIBLE, folder.findViewById(R.id.btnUnhide).getVisibility());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.btnDelete).getVisibility());
        TestSupport.click(folder, R.id.btnUnhide);
        assertTrue(TestSupport.waitFor(() -> cells.getAdapter().getItemCount() == 1));
        assertEquals("shown", Files.readString(shown.toPath()));
        assertTrue(new File(external, "CalculatorLock/Image/" + first.replace(".jpg", " (1).jpg")).isFile());
        assertFalse(new File(trip, first).exists());

        TestSupport.tick(cells, 0);
        TestSupport.click(folder, R.id.btnDelete);
        TestSupport.positive();
        assertEquals(0, trip.list().length);
        assertEquals(0, cells.getAdapter().getItemCount());
        assertEquals(View.GONE, folder.findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void aSelectionLeftInOneFolderIsNotTakenToTheNext() throws Exception {
        File vault = new File(RuntimeEnvironment.getApplication().getFilesDir(), "image");
        TestSupport.write(new File(vault, "A/a.jpg"), "a");
        TestSupport.write(new File(vault, "B/b1.jpg"), "1");
        TestSupport.write(new File(vault, "B/b2.jpg"), "2");
        ImageFolderActivity a = Robolectric.buildActivity(ImageFolderActivity.class,
                new Intent().putExtra("folderName", "A")).setup().get();
        TestSupport.tick(a.findViewById(R.id.recyclerViewImage), 0);
        ImageFolderActivity b = Robolectric.buildActivity(ImageFolderActivity.class,
                new Intent().putExtra("folderName", "B")).setup().get();
        RecyclerView cells = b.findViewById(R.id.recyclerViewImage);
        TestSupport.tick(cells, 1);
        TestSupport.click(b, R.id.btnDelete);
        TestSupport.positive();
        assertEquals(1, cells.getAdapter().getItemCount());
    }

    @Test
    public void folderListMakesOpensRenamesUnhidesAndDeletes() throws Exception {
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        TestSupport.write(new File(activity.getFilesDir(), "image/Old/o.jpg"), "o");
        TestSupport.newFolder(activity, "Trip");
        ListView list = activity.findViewById(R.id.listFolders);
        assertEquals(2, list.getCount());
        // A folder made with newFolder lists after Old, and a row click opens ImageFolderActivity
        // with the folder name as an extra.
        assertEquals("Trip", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFolderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Trip", opened.getStringExtra("folderName"));

        TestSupport.option(list, 1, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("Beach");
        TestSupport.positive();
        assertEquals("Folder rename succesfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(activity.getFilesDir(), "image/Beach").isDirectory());
        assertFalse(new File(activity.getFilesDir(), "image/Trip").exists());
        // After renaming Trip to Beach, Beach moves ahead of Old in the list.
        assertEquals("Beach", list.getItemAtPosition(0));

        TestSupport.write(new File(activity.getFilesDir(), "image/Beach/p.jpg"), "p");
        // The upper-case .GIF file is unhidden along with the jpg, as the later asserts show.
        TestSupport.write(new File(activity.getFilesDir(), "image/Beach/q.GIF"), "q");
        // A plain file named Beach at the target blocks unhiding: the toast asks to try again and
        // p.jpg stays in the vault until the file is removed.
        File inTheWay = TestSupport.write(new File(external, "CalculatorLock/Image/Beach"), "");
        TestSupport.option(list, 0, 1);
        TestSupport.positive();
        assertTrue(TestSupport.waitFor(() -> "Please, try again.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(new File(activity.getFilesDir(), "image/Beach/p.jpg").isFile());
        inTheWay.delete();
        TestSupport.option(list, 0, 1);
        TestSupport.positive();
        assertTrue(TestSupport.waitFor(() -> list.getCount() == 1));
        assertTrue(new File(external, "CalculatorLock/Image/Beach/p.jpg").isFile());
        assertTrue(new File(external, "CalculatorLock/Image/Beach/q.GIF").isFile());
        assertFalse(new File(activity.getFilesDir(), "image/Beach").exists());
        assertEquals(1, list.getCount());

        // Deleting Old, the one remaining row, empties the list.
        TestSupport.option(list, 0, 2);
        TestSupport.positive();
        assertFalse(new File(activity.getFilesDir(), "image/Old").exists());
        assertEquals("Folder deleted succesfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
    }
}
