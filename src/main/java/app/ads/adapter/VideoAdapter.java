/*
 * Ties FileSelectionAdapter to SelectVideoActivity. Cells show file names only. Ticked positions
 * go to the activity's static selectedPositions list, and the count goes to that activity's own
 * selectedCount field.
 */
package app.ads.adapter;

import com.brivabex.calculatorlock.SelectVideoActivity;

import java.util.ArrayList;

/**
 * The cells of SelectVideoActivity: see FileSelectionAdapter.
 */
public class VideoAdapter extends FileSelectionAdapter {

    /**
     * What SelectVideoActivity is, to be handed to this adapter.
     */
    public interface Listener {
    }

    public final SelectVideoActivity screen;

    public VideoAdapter(SelectVideoActivity activity, ArrayList<String> paths, Listener listener, boolean allSelected) {
        super(activity, paths, false);
        screen = activity;
    }

    @Override
    public ArrayList<Integer> selection() {
        return SelectVideoActivity.selectedPositions;
    }

    @Override
    public int count(int change) {
        // Returns the sum after adding; select uses it to set visibility and the radio text.
        return screen.selectedCount += change;
    }
}
