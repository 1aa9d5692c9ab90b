/*
 * Ties FileSelectionAdapter to DocumentFolderActivity. Cells show file names, not images. Ticked
 * positions go to the activity's static selectedIndexes list, and the tick count lives in that
 * activity's own selectedCount field.
 */
package app.ads.adapter;

import com.brivabex.calculatorlock.DocumentFolderActivity;

import java.util.ArrayList;

/**
 * The cells of DocumentFolderActivity: see FileSelectionAdapter.
 */
public class DocumentAdapter extends FileSelectionAdapter {

    /**
     * What DocumentFolderActivity is, to be handed to this adapter.
     */
    public interface SelectionListener {
    }

    public final DocumentFolderActivity screen;

    public DocumentAdapter(DocumentFolderActivity activity, ArrayList<String> paths, SelectionListener listener, boolean allSelected) {
        super(activity, paths, false);
        screen = activity;
    }

    @Override
    public ArrayList<Integer> selection() {
        return DocumentFolderActivity.selectedIndexes;
    }

    @Override
    public int count(int change) {
        // Returns the sum after adding, so a count of 2 with change -1 returns 1.
        return screen.selectedCount += change;
    }
}
