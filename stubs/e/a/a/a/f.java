package e.a.a.a;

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

// Showcase stand-in: a small working replacement for the showcase library the app calls under
// shrunk names. A sequence of items, each a text beside a target view and a dismiss button,
// shown one at a time over the activity; its position is kept in SharedPreferences under the
// sequence id, and -1 once finished, so a sequence made with an id is shown once.
public class f {
    public Progress a;
    public Queue<View[]> b = new LinkedList<>();
    public boolean c;
    public k e_4;
    public int f;

    private final Activity activity;

    public f(Activity activity, String sequenceId) {
        this.activity = activity;
        this.a = new Progress(activity.getSharedPreferences("showcase", Activity.MODE_PRIVATE),
                sequenceId);
        this.c = sequenceId != null;
    }

    // The progress store: the saved position, or -1 once the sequence was finished.
    public static class Progress {
        private final SharedPreferences prefs;
        private final String id;

        Progress(SharedPreferences prefs, String id) {
            this.prefs = prefs;
            this.id = id;
        }

        public int a() {
            return prefs.getInt(id, 0);
        }

        public void a(int position) {
            prefs.edit().putInt(id, position).apply();
        }
    }

    // Queues an item: the target, then the overlay built for it.
    public void a(View target, String content, String dismissText) {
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
                f++;
                if (b.isEmpty()) {
                    a.a(-1);
                } else {
                    a.a(f);
                    b();
                }
            }
        });
        box.addView(text);
        box.addView(button);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        b.add(new View[]{target, overlay});
    }

    // Shows the next queued item after the config's delay.
    public void b() {
        final View[] item = b.poll();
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
        }, e_4 == null ? 0 : e_4.a);
    }
}
