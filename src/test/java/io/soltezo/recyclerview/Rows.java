package io.soltezo.recyclerview;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.LinearMetrics;
import io.soltezo.widgets.ZLabel;
import io.soltezo.widgets.ZLinear;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The list tests' rows: a template of a clickable, long-clickable ZLinear root as wide as the list
 * holding a ZLabel "label" that each OnBindingRequest fills with the item; an icon file made in
 * code; a finger that swipes.
 */
final class Rows {

    static ListHost host() {
        ListHost h = new ListHost();
        template(h, 0, "row");
        return h;
    }

    /** Registers the template of a view type, as the blocks do before Build. */
    static void template(ListHost h, int viewType, String root) {
        ZLinear linear = new ZLinear(h.form);
        ZLabel label = new ZLabel(h.form);
        LinearMetrics metrics = new LinearMetrics(h.form);
        h.list.SyncWithViewType(viewType);
        metrics.Width(metrics.FillParent());
        linear.LayoutMetrics(metrics.BuildProps());
        linear.Clickable(true);
        linear.LongClickable(true);
        linear.New(root, h.list.GetRootName(), linear.BuildProps());
        label.Clickable(true);
        label.LongClickable(true);
        label.New("label", root, label.BuildProps());
        h.on("OnBindingRequest", a -> {
            h.list.SyncWidget("label", (ListAdapter.ListHolder) a[2]);
            label.SetText(String.valueOf(a[1]));
            return null;
        });
    }

    static String text(View row) {
        return ((TextView) ListAdapter.getHolder(row).findView("label")).getText().toString();
    }

    /** A size x size PNG of one colour, written to a file; its path names it. */
    static String icon(ListHost h, int color, int size) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("icon", ".png", h.form.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A finger put down in the middle of a row, on the list. */
    static final class Finger {
        private final ListHost h;
        private final long down = SystemClock.uptimeMillis();
        private final float x, y;
        private float dx;
        private long time = down;

        Finger(ListHost h, View row) {
            this.h = h;
            x = row.getLeft() + row.getWidth() / 2f;
            y = (row.getTop() + row.getBottom()) / 2f;
            send(MotionEvent.ACTION_DOWN);
        }

        /** Moves in ten steps to dx from where it went down. */
        Finger to(float target) {
            float from = dx;
            for (int i = 1; i <= 10; i++) {
                dx = from + (target - from) * i / 10;
                time += 10;
                send(MotionEvent.ACTION_MOVE);
            }
            return this;
        }

        /** Lifts the finger and lets the swipe run out (its restore comes from a real Timer). */
        void up() throws InterruptedException {
            send(MotionEvent.ACTION_UP);
            for (int i = 0; i < 12; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(40);
            }
            h.settle();
        }

        private void send(int action) {
            MotionEvent e = MotionEvent.obtain(down, time, action, x + dx, y, 0);
            h.list.recycler.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
