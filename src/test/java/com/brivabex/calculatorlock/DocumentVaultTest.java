/*
 * Exercises the document vault, which keeps hidden files under the app's files directory in
 * document/<folder>. SelectDocumentActivity moves documents from external storage into a vault
 * folder. DocumentFolderActivity moves them back to CalculatorLock/Document on external storage or
 * deletes them. DocumentActivity lists the vault folders and creates, opens, renames, unhides and
 * deletes them through a per-row options menu. The activities keep their selections in static
 * collections, which every test shares, so tearDown empties them.
 */
package com.brivabex.calculatorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DocumentVaultTest {

    /**
     * Source side for hiding and target side for unhiding; vault is the app-private root that
     * holds one subfolder per vault folder.
     */
    private final File external = Environment.getExternalStorageDirectory();
    private final File vault = new File(RuntimeEnvironment.getApplication().getFilesDir(), "document");

    @After
    public void tearDown() {
        // These collections are static and outlive each activity, so a selection left here would
        // leak into the next test.
        SelectDocumentActivity.documentFolders.clear();
        SelectDocumentActivity.selectedPositions.clear();
        DocumentFolderActivity.selectedIndexes.clear();
    }

    @Test
    public void pickerHidesAllDocumentsOfAFolder() throws Exception {
        File a = TestSupport.write(new File(external, "Docs/a.pdf"), "A");
        File b = TestSupport.write(new File(external, "Docs/b.txt"), "B");
        File c = TestSupport.write(new File(external, "Docs/c.jpg"), "C");
        // A file already named a.pdf in the vault folder forces a name clash: the hidden copy
        // becomes "a (1).pdf" and the existing file keeps its content.
        TestSupport.write(new File(vault, "Work/a.pdf"), "hidden");
        SelectDocumentActivity picker = Robolectric.buildActivity(SelectDocumentActivity.class,
                new Intent().putExtra("folderName", "Work")).setup().get();
        Spinner spinner = picker.findViewById(R.id.spinnerFolder);
        // Only folders holding documents are offered, so Docs is the single entry; c.jpg is not a
        // document, so the list holds just a.pdf and b.txt.
        assertEquals(1, spinner.getCount());
        assertEquals("Docs", spinner.getItemAtPosition(0));

        // The select-all row ticks every listed document; the second checkbox being checked shows
        // the whole list is selected.
        TestSupport.click(picker, R.id.rlRadiobtn);
        RecyclerView list = picker.findViewById(R.id.recyclerViewDocument);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Set.of("a.pdf", "b.txt"), Set.of(TestSupport.name(list, 0), TestSupport.name(list, 1)));
        assertTrue(((CheckBox) TestSupport.cell(list, 1).findViewById(R.id.check)).isChecked());
        assertEquals("All", ((RadioButton) picker.findViewById(R.id.radioBtnAll)).getText().toString());
        TestSupport.click(picker, R.id.btnHide);
        // The test polls until the picker finishes instead of asserting at once, because finishing
        // may come after the click returns.
        assertTrue(TestSupport.waitFor(picker::isFinishing));
        assertEquals("hidden", Files.readString(new File(vault, "Work/a.pdf").toPath()));
        assertEquals("A", Files.readString(new File(vault, "Work/a (1).pdf").toPath()));
        assertEquals("B", Files.readString(new File(vault, "Work/b.txt").toPath()));
        // Hidden sources are removed from external storage, while the jpg, which was never listed,
        // stays.
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
    }

    @Test
    public void folderScreenUnhidesAndDeletesTheTickedDocument() throws Exception {
        TestSupport.write(new File(vault, "Work/a.pdf"), "A");
        TestSupport.write(new File(vault, "Work/b.txt"), "B");
        ActivityController<DocumentFolderActivity> controller = Robolectric.buildActivity(DocumentFolderActivity.class,
                new Intent().putExtra("folderName", "Work")).setup();
        DocumentFolderActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewDocument);
        // A tick made before the list changes must not survive a pause and resume: a new file
        // 0.txt is added, and after resuming the selection is empty and Delete is hidden.
        TestSupport.tick(list, 0);
        TestSupport.write(new File(vault, "Work/0.txt"), "0");
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.btnDelete).getVisibility());
        assertTrue(DocumentFolderActivity.selectedIndexes.isEmpty());
        // Removing 0.txt and resuming again brings the list back to the two real files; their
        // order is read from the list, not assumed.
        new File(vault, "Work/0.txt").delete();
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        String first = TestSupport.name(list, 0);
        String other = TestSupport.name(list, 1);

        TestSupport.tick(list, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnUnhide).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnDelete).getVisibility());
        // With one document ticked, the select-all label shows the count 1 in place of "All".
        assertEquals("1", ((RadioButton) screen.findViewById(R.id.radioBtnAll)).getText().toString());
        TestSupport.click(screen, R.id.btnUnhide);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Unhiding moves the file to CalculatorLock/Document on external storage under the same
        // name and drops it from the vault and the list.
        assertTrue(new File(external, "CalculatorLock/Document/" + first).isFile());
        assertFalse(new File(vault, "Work/" + first).exists());
        assertEquals(View.GONE, screen.findViewById(R.id.btnUnhide).getVisibility());
        assertEquals(other, TestSupport.name(list, 0));

        TestSupport.tick(list, 0);
        TestSupport.click(screen, R.id.btnDelete);
        TestSupport.positive();
        // The Work folder itself remains after its last document is deleted; only its contents go.
        assertEquals(0, new File(vault, "Work").list().length);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void folderListMakesOpensRenamesUnhidesAndDeletesFolders() throws Exception {
        TestSupport.write(new File(vault, "Keep/b.txt"), "B");
        DocumentActivity activity = Robolectric.setupActivity(DocumentActivity.class);
        ListView list = activity.findViewById(R.id.listFolders);
        assertEquals(List.of("Keep"), activity.folderNames);
        // New folders are made as directories under the vault and appear after Keep in the list.
        TestSupport.newFolder(activity, "Work");
        assertTrue(new File(vault, "Work").isDirectory());
        assertEquals("Work", list.getItemAtPosition(1));

        list.performItemClick(TestSupport.item(list, 1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentFolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Work", started.getStringExtra("folderName"));

        // Option 0 of a row renames, option 1 unhides and option 2 deletes; each acts only after
        // the dialog's positive button is pressed.
        TestSupport.option(list, 1, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("Old");
        TestSupport.positive();
        assertEquals("Folder rename succesfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(vault, "Old").isDirectory());
        assertFalse(new File(vault, "Work").exists());
        assertEquals(List.of("Keep", "Old"), activity.folderNames);

        // A plain file sitting at the unhide target path blocks the folder move: the toast asks to
        // try again, and b.txt is still in the vault.
        File inTheWay = TestSupport.write(new File(external, "CalculatorLock/Document/Keep"), "");
        TestSupport.option(list, 0, 1);
        TestSupport.positive();
        assertTrue(TestSupport.waitFor(() -> "Please, try again.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(new File(vault, "Keep/b.txt").isFile());
        inTheWay.delete();
        TestSupport.option(list, 0, 1);
        TestSupport.positive();
        // Once the blocker is gone, unhiding copies the folder's files out, removes the vault
        // folder and drops it from folderNames.
        assertTrue(TestSupport.waitFor(() -> activity.folderNames.size() == 1));
        assertEquals("B", Files.readString(new File(external, "CalculatorLock/Document/Keep/b.txt").toPath()));
        assertFalse(new File(vault, "Keep").exists());
        assertEquals(List.of("Old"), activity.folderNames);

        // Deleting removes the folder from disk and leaves the list empty.
        TestSupport.option(list, 0, 2);
        TestSupport.positive();
        assertFalse(new File(vault, "Old").exists());
        assertEquals("Folder deleted succesfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
    }
}
