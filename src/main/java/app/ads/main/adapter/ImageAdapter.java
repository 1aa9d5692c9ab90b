/*
 * Ties FileSelectionAdapter to ImageFolderActivity. Cells show the decoded images. Ticked
 * positions go to the activity's static selectedIndices list, which outlives any one activity
 * instance, and the count goes to that instance's own selectedCount field.
 */
package app.ads.main.adapter;

import com.brivabex.calculatorlock.ImageFolderActivity;

import app.ads.adapter.FileSelectionAdapter;
import java.util.ArrayList;

/**
 * The cells of ImageFolderActivity: see FileSelectionAdapter.
 */
public class ImageAdapter extends FileSelectionAdapter {

    /**
     * What ImageFolderActivity is, to be handed to this adapter.
     */
    public interface SelectionListener {
    }

    public final ImageFolderActivity screen;

    public ImageAdapter(ImageFolderActivity activity, ArrayList<String> paths, SelectionListener listener, boolean allSelected) {
        super(activity, paths, true);
        screen = activity;
    }

    @Override
    public ArrayList<Integer> selection() {
        return ImageFolderActivity.selectedIndices;
    }

    @Override
    public int count(int change) {
        // Returns the sum after adding, so a count of 0 with change 1 returns 1.
        return screen.selectedCount += change;
    }
}
