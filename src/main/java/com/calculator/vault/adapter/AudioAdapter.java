/*
 * Ties FileSelectionAdapter to SelectAudioActivity. Cells show file names, not images. Ticked
 * positions go to the activity's static selectedPositions list, which outlives any one activity
 * instance, and the count goes to that instance's own selectedCount field.
 */
package com.calculator.vault.adapter;

import com.brivabex.calculatorlock.SelectAudioActivity;

import app.ads.adapter.FileSelectionAdapter;
import java.util.ArrayList;

/**
 * The cells of SelectAudioActivity: see FileSelectionAdapter.
 */
public class AudioAdapter extends FileSelectionAdapter {

    /**
     * What SelectAudioActivity is, to be handed to this adapter.
     */
    public interface Listener {
    }

    public final SelectAudioActivity screen;

    public AudioAdapter(SelectAudioActivity activity, ArrayList<String> paths, Listener listener, boolean allSelected) {
        super(activity, paths, false);
        screen = activity;
    }

    @Override
    public ArrayList<Integer> selection() {
        return SelectAudioActivity.selectedPositions;
    }

    @Override
    public int count(int change) {
        // Returns the sum after adding, so a count of 0 with change 1 returns 1.
        return screen.selectedCount += change;
    }
}
