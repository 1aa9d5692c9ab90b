/*
 * Ties FileSelectionAdapter to SelectDocumentActivity. Cells show file names, not images. Ticked
 * positions go to the activity's static selectedPositions list, which outlives any one activity
 * instance, and the count goes to that instance's own selectedCount field.
 */
package com.calculator.vault.adapter;

import com.brivabex.calculatorlock.SelectDocumentActivity;

import app.ads.adapter.FileSelectionAdapter;
import java.util.ArrayList;

/**
 * The cells of SelectDocumentActivity: see FileSelectionAdapter.
 */
public class DocumentAdapter extends FileSelectionAdapter {

    /**
     * What SelectDocumentActivity is, to be handed to this adapter.
     */
    public interface Listener {
    }

    public final SelectDocumentActivity screen;

    public DocumentAdapter(SelectDocumentActivity activity, ArrayList<String> paths, Listener listener, boolean allSelected) {
        super(activity, paths, false);
        screen = activity;
    }

    @Override
    public ArrayList<Integer> selection() {
        return SelectDocumentActivity.selectedPositions;
    }

    @Override
    public int count(int change) {
        // Returns the sum after adding, so a count of 3 with change -1 returns 2.
        return screen.selectedCount += change;
    }
}
