package io.soltezo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import io.soltezo.recyclerview.RecyclerExtension;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.LinearMetrics;
import io.soltezo.widgets.ZLabel;
import io.soltezo.widgets.ZLinear;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list as a screen's blocks build it (ListHost plays the screen): a template of a ZLinear row
 * holding a ZLabel, Build with three items and each row printed; then a grid of two columns; a
 * click on row 2; two rows selected and an option chosen; a row swiped left. Steps run in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ListExample {

    /** Prints each laid-out row: its position, place and the text of its widgets. */
    private static void printRows(ListHost h, String title) {
        System.out.println(title + ":");
        for (int i = 0; h.row(i) != null; i++) {
            View row = h.row(i);
            TextView label = (TextView) ListAdapter.getHolder(row).findView("label");
            System.out.println("  row " + (i + 1) + " at (" + row.getLeft() + ", " + row.getTop() + "): "
                    + label.getText());
        }
    }

    /** A finger down in the middle of the row, moved by dx in ten steps, then lifted. */
    private static void swipe(ListHost h, View row, float dx) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, action, x + dx * Math.min(i, 10) / 10, y, 0);
            h.list.recycler.dispatchTouchEvent(e);
            e.recycle();
        }
        for (int i = 0; i < 12; i++) { // the row's return comes from a real Timer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        h.settle();
    }

    @Test
    public void list() throws Exception {
        ListHost h = new ListHost();
        RecyclerExtension list = h.list;

        // Designer properties, then the blocks' template: "root" <- row (ZLinear) <- label (ZLabel)
        list.MultiSelection(true);
        list.MultiSelectionSuffix(" selected");
        list.AddSelectionOption("Share");
        list.SwipeActions(true);
        list.SwipeDirection("Left");
        ZLinear linear = new ZLinear(h.form);
        ZLabel label = new ZLabel(h.form);
        LinearMetrics metrics = new LinearMetrics(h.form);
        list.Sync();
        metrics.Width(metrics.FillParent());
        linear.LayoutMetrics(metrics.BuildProps());
        linear.Clickable(true);
        linear.LongClickable(true);
        linear.New("row", list.GetRootName(), linear.BuildProps());
        label.New("label", "row", label.BuildProps());

        // The event handlers
        h.on("OnBindingRequest", a -> {
            list.SyncWidget("label", (ListAdapter.ListHolder) a[2]);
            label.SetText("Fruit: " + a[1]);
            return null;
        });
        h.on("OnWidgetClicked", a -> {
            System.out.println("OnWidgetClicked: position " + a[0] + ", widget " + a[1]);
            return null;
        });
        h.on("MultiSelectionOptionSelected", a -> {
            System.out.println("MultiSelectionOptionSelected: option " + a[0] + ", items " + a[1]);
            return null;
        });
        h.on("ItemSwiped", a -> {
            System.out.println("ItemSwiped: position " + a[0] + ", left " + a[1] + ", right " + a[2]);
            return null;
        });

        // Build(arrangement, list) and the rows it shows
        h.build("apple", "banana", "cherry");
        printRows(h, "List of " + list.recycler.getAdapter().getItemCount() + " rows");

        // A grid of two columns
        list.SetGridManager(2, false, true);
        h.settle();
        printRows(h, "Grid of two columns");

        // A click on row 2
        h.row(1).performClick();

        // A long press on row 1 starts the selection, a tap adds row 3, then the option "Share"
        h.row(0).performLongClick();
        h.row(2).performClick();
        System.out.println("Action mode title: " + h.mode.getTitle());
        Menu menu = h.mode.getMenu();
        System.out.println("Action mode menu: " + Arrays.asList(menu.getItem(0).getTitle(), menu.getItem(1).getTitle()));
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        h.settle();

        // Row 2 swiped to the left
        swipe(h, h.row(1), -250);
        System.out.println("Row 2 back in place: " + (h.row(1).getTranslationX() == 0));
    }
}
