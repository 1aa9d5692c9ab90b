package uk.co.deansserver.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

// Showcase stand-in: a small working replacement for MaterialShowcaseView's sequence, which no
// registry here serves. A sequence of items, each a text beside a target view and a dismiss
// button, shown one at a time over the activity; its position is kept in SharedPreferences under
// the sequence id, and -1 once finished, so a sequence made with an id is shown once.
public class MaterialShowcaseSequence {
    private static final int SEQUENCE_FINISHED = -1;

    private final Activity activity;
    private final SharedPreferences prefs;
    private final String sequenceId;
    private final Queue<View[]> queue = new LinkedList<>();
    private ShowcaseConfig config;
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("showcase", Activity.MODE_PRIVATE);
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        // Only the config's delay is used here; the library also applies the config's colours,
        // shape and other settings.
        this.config = config;
    }

    // Queues an item: the target, then the overlay built for it.
    public void addSequenceItem(View target, String content, String dismissText) {
        // A plain dimmed layer with no cut-out, whereas the library's MaterialShowcaseView draws a
        // shape, a circle by default, around the target to highlight it.
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        overlay.setClickable(true);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(32, 32, 32, 32);
        box.setBackgroundColor(0xCC202020);
        TextView text = new TextView(activity);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        Button button = new Button(activity);
        button.setText(dismissText);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF1E88E5);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
                position++;
                if (queue.isEmpty()) {
                    savePosition(SEQUENCE_FINISHED);
                } else {
                    savePosition(position);
                    showNextItem();
                }
            }
        });
        box.addView(text);
        box.addView(button);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        queue.add(new View[]{target, overlay});
    }

    // A sequence with an id is skipped once finished, and resumed where it stopped.
    public void start() {
        if (sequenceId != null) {
            if (prefs.getInt(sequenceId, 0) == SEQUENCE_FINISHED) {
                return;
            }
            position = prefs.getInt(sequenceId, 0);
            for (int index = 0; index < position; index++) {
                queue.poll();
            }
        }
        if (queue.size() > 0) {
            showNextItem();
        }
    }

    private void savePosition(int position) {
        prefs.edit().putInt(sequenceId, position).apply();
    }

    // Shows the next queued item after the config's delay.
    private void showNextItem() {
        final View[] item = queue.poll();
        if (item == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup root = activity.findViewById(android.R.id.content);
                int[] targetAt = new int[2];
                int[] rootAt = new int[2];
                item[0].getLocationInWindow(targetAt);
                root.getLocationInWindow(rootAt);
                int top = targetAt[1] - rootAt[1];
                View box = ((ViewGroup) item[1]).getChildAt(0);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
                // below the target when it is in the upper half, else above it
                if (top + item[0].getHeight() / 2 < root.getHeight() / 2) {
                    params.gravity = Gravity.TOP;
                    params.topMargin = top + item[0].getHeight();
                } else {
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = root.getHeight() - top;
                }
                root.addView(item[1], new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, config == null ? 0 : config.delay);
    }
}
