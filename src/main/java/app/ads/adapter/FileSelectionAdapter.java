/*
 * Drives a RecyclerView of file cells for several screens; subclasses only say where the ticked
 * positions and the count live. onBindViewHolder fills a cell and wires its check box to select.
 * select updates the shared selection list and count, then finds the screen's own views by id and
 * updates them. The list and the count are separate pieces of state, and select always moves both
 * by one step together.
 */
package app.ads.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivabex.calculatorlock.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One cell per path: the image itself or the file's name, beside a check box. Ticking a cell adds
 * its position to the screen's selection and counts it, shows the screen's select-all row and its
 * action buttons, and sets the radio's text to the count, or checks it with "All" once every cell
 * is ticked; unticking undoes that and hides row and buttons at 0. A screen that selects all fills
 * its selection right after making the adapter, so the cells bind ticked.
 */
public abstract class FileSelectionAdapter extends RecyclerView.Adapter<FileSelectionAdapter.Holder> {

    /**
     * Used both to inflate cells and to find the screen's select-all row, buttons and radio.
     */
    public final Activity activity;
    /**
     * Indexed by adapter position; the selection list stores these same positions.
     */
    public final ArrayList<String> paths;
    /**
     * True for image screens, where the cell shows the decoded file; otherwise only the name text
     * is set.
     */
    public final boolean showImage;

    public FileSelectionAdapter(Activity activity, ArrayList<String> paths, boolean showImage) {
        this.activity = activity;
        this.paths = paths;
        this.showImage = showImage;
    }

    /**
     * The screen's static list of ticked positions.
     */
    public abstract ArrayList<Integer> selection();

    /**
     * Adds change to the screen's selectedCount and returns the new count.
     */
    public abstract int count(int change);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String path = paths.get(position);
        if (showImage) {
            holder.image.setVisibility(View.VISIBLE);
            // decodeFile returns null for a file it cannot decode, which leaves the image empty.
            holder.image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            holder.name.setText(new File(path).getName());
        }
        // Detached first because a recycled holder still carries the previous cell's listener;
        // without this, setChecked would call select for that old cell and change the count.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(selection().contains(position));
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at tick time rather than captured at bind time, since the
                // cell's position may have shifted since it was bound.
                select(holder.getAdapterPosition(), isChecked);
            }
        });
    }

    public final void select(int position, boolean isChecked) {
        int selectedCount;
        if (isChecked) {
            // Adding does no duplicate check; the list and the count each grow by one.
            selection().add(position);
            selectedCount = count(1);
        } else {
            // Integer.valueOf makes this remove by value; remove(int) would drop whatever element
            // sits at that index instead.
            selection().remove(Integer.valueOf(position));
            selectedCount = count(-1);
        }
        // With 3 paths: ticking 2 cells shows the row and buttons, and the radio is unchecked with
        // text "2". A third tick gives 3 == size, so the radio is checked and reads "All".
        // Unticking back to 0 hides the row and buttons.
        int visibility = selectedCount > 0 ? View.VISIBLE : View.GONE;
        for (int id : new int[]{R.id.rlRadiobtn, R.id.btnUnhide, R.id.btnDelete, R.id.btnHide}) {
            View view = activity.findViewById(id);
            // Not every screen has all four views; any that are missing are skipped.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
        // Not null-checked, so every screen that uses this adapter must have radioBtnAll.
        RadioButton radioAll = activity.findViewById(R.id.radioBtnAll);
        radioAll.setChecked(selectedCount == paths.size());
        radioAll.setText(selectedCount == paths.size() ? "All" : String.valueOf(selectedCount));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final CheckBox check;

        /**
         * The ids come from item_file, and onBindViewHolder uses all three.
         */
        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.check);
        }
    }
}
