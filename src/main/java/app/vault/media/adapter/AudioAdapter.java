/*
 * Ties FileSelectionAdapter to AudioFolderActivity. Cells show file names, not images. Ticked
 * positions go to the activity's static selectedPositions list, which outlives any one activity
 * instance, and the count goes to that instance's own selectedCount field.
 */
package app.vault.media.adapter;

import com.brivabex.calculatorlock.AudioFolderActivity;

import app.ads.adapter.FileSelectionAdapter;
import java.util.ArrayList;

/**
 * The cells of AudioFolderActivity: see FileSelectionAdapter.
 */
public class AudioAdapter extends FileSelectionAdapter {

    /**
     * What AudioFolderActivity is, to be handed to this adapter.
     */
    public interface SelectionListener {
    }

    public final AudioFolderActivity screen;

    public AudioAdapter(AudioFolderActivity activity, ArrayList<String> paths, SelectionListener listener, boolean allSelected) {
        super(activity, paths, false);
        screen = activity;
    }

    @Override
    public ArrayList<Integer> selection() {
        return AudioFolderActivity.selectedPositions;
    }

    @Override
    public int count(int change) {
        // Returns the sum after adding, so a count of 2 with change -1 returns 1.
        return screen.selectedCount += change;
    }
}
