/*
 * Ties FileSelectionAdapter to SelectImageActivity. Cells show the decoded images. Ticked
 * positions go to the activity's static selectedPositions list, and the count goes to that
 * activity's own selectedCount field.
 */
package app.ads.adapter;

import com.brivabex.calculatorlock.SelectImageActivity;

import java.util.ArrayList;

/**
 * The cells of SelectImageActivity: see FileSelectionAdapter.
 */
public class ImageAdapter extends FileSelectionAdapter {

    /**
     * What SelectImageActivity is, to be handed to this adapter.
     */
    public interface Listener {
    }

    public final SelectImageActivity screen;

    public ImageAdapter(SelectImageActivity activity, ArrayList<String> paths, Listener listener, boolean allSelected) {
        super(activity, paths, true);
        screen = activity;
    }

    @Override
    public ArrayList<Integer> selection() {
        return SelectImageActivity.selectedPositions;
    }

    @Override
    public int count(int change) {
        // Returns the sum after adding; select uses it to set visibility and the radio text.
        return screen.selectedCount += change;
    }
}
