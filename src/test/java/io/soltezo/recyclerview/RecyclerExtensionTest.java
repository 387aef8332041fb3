/*
 * These tests run the list's jobs end to end through ListHost. They cover binding events and row
 * contents, layout managers and look, divider painting, designer sizes, and view type providers
 * from a compiled screen and from a companion screen. They also cover click events, data updates
 * and scrolling. Most tests start from Rows.host, whose rows have a root named "row" holding a
 * widget named "label".
 */
package io.soltezo.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.util.YailList;

import gnu.math.IntNum;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The list's jobs: rows, layout, view types, clicks, data and scrolling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecyclerExtensionTest {

    /** A companion screen: procedures are its globals. */
    public static class Companion extends ReplForm {
    }

    /**
     * Item names here are 1-based: "item1" to "item" + n.
     */
    private static Object[] items(int n) {
        Object[] items = new Object[n];
        for (int i = 0; i < n; i++) items[i] = "item" + (i + 1);
        return items;
    }

    @Test
    public void rowsAreShownBoundAndFilled() {
        ListHost h = Rows.host();
        // The root name is already "root" before anything is built.
        assertEquals("root", h.list.GetRootName());
        h.build("a", "b", "c");
        assertEquals(3, h.list.recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("abc".substring(i, i + 1), Rows.text(h.row(i)));
            Object[] bound = h.events("OnBindingRequest").get(i);
            // OnBindingRequest passes the 1-based position, the item, the holder and the view
            // type, which is 0 here.
            assertEquals(Arrays.asList(i + 1, "abc".substring(i, i + 1), 0), Arrays.asList(bound[0], bound[1], bound[3]));
            assertSame(h.row(i), ((ListAdapter.ListHolder) bound[2]).itemView);
        }
        // The last synced widget is the label of the last row bound, "c".
        TextView last = (TextView) h.list.GetLastSyncedWidget();
        assertEquals("c", last.getText().toString());
        assertSame(h.row(1), h.list.GetGroupForPosition(2).itemView);
        assertEquals("row", h.list.GetGroupForPosition(2).getRoot().getContentDescription());
        // A position past the end gives null, not an exception.
        assertNull(h.list.GetGroupForPosition(9));
    }

    @Test
    public void layoutManagersDividerAndLook() throws Exception {
        ListHost h = Rows.host();
        h.list.DividerColor(Color.RED);
        h.list.DividerSize(4);
        h.build("a", "b", "c");
        // The 4 px divider leaves a 4 px gap between rows.
        assertEquals(4, h.row(1).getTop() - h.row(0).getBottom());

        // With the first flag set, rows run upward: row 0 ends 4 px above the bottom.
        h.list.SetListManager(true, false, true);
        h.settle();
        assertTrue(h.row(0).getTop() > h.row(1).getTop() && h.row(1).getTop() > h.row(2).getTop());
        assertEquals(ListHost.H - 4, h.row(0).getBottom()); // its divider below it
        h.list.SetListManager(false, true, true);
        h.settle();
        // With the second flag, rows keep their order but stack against the bottom edge.
        assertEquals(ListHost.H, h.row(2).getBottom());
        assertTrue(h.row(0).getTop() < h.row(1).getTop());
        h.list.SetListManager(false, false, false);
        h.settle();
        // With the third flag false the list is horizontal, each row W wide with a 4 px divider,
        // so three rows span 3 * W.
        assertFalse(h.list.recycler.isLayoutVertical);
        assertEquals(ListHost.W - 4, h.row(0).getRight()); // its divider beside it
        assertEquals(3 * ListHost.W, h.list.GetScrollRangePixels());
        // A two-span grid places rows 0 and 1 side by side at 0 and W / 2, with row 2 below them.
        h.list.SetGridManager(2, false, true);
        h.settle();
        assertEquals(Arrays.asList(0, ListHost.W / 2, 0), Arrays.asList(h.row(0).getLeft(), h.row(1).getLeft(), h.row(2).getLeft()));
        assertTrue(h.row(0).getTop() == h.row(1).getTop() && h.row(2).getTop() > h.row(0).getTop());
        // The reversed staggered grid keeps two columns and puts row 2 above row 0.
        h.list.SetStaggeredGridManager(2, true, true);
        h.settle();
        assertEquals(ListHost.W / 2, h.row(1).getLeft());
        assertTrue(h.row(2).getBottom() <= h.row(0).getTop());

        h.list.FixedSize(false);
        assertFalse(h.list.recycler.hasFixedSize());
        h.list.BackgroundColor(Color.BLUE);
        assertEquals(Color.BLUE, ((ColorDrawable) h.list.recycler.getBackground()).getColor());
        // Pixel (1, 1) of the background bitmap is read to show the green icon asset is in use.
        h.list.BackgroundAsset(Rows.icon(h, Color.GREEN, 4));
        assertEquals(Color.GREEN, ((BitmapDrawable) h.list.recycler.getBackground()).getBitmap().getPixel(1, 1));
        h.list.Visible(false);
        assertEquals(View.GONE, h.list.recycler.getVisibility());
        h.list.Visible(true);
        assertEquals(View.VISIBLE, h.list.recycler.getVisibility());
    }

    @Test
    public void theLastRowGetsNoDividerPainted() {
        ListHost h = Rows.host();
        h.list.DividerColor(Color.RED);
        h.list.DividerSize(4);
        h.build("a", "b");
        Bitmap shot = Bitmap.createBitmap(ListHost.W, ListHost.H, Bitmap.Config.ARGB_8888);
        h.list.recycler.draw(new Canvas(shot));
        // One pixel below row 0 is divider red, but the pixel just inside the last row's bottom
        // edge is not.
        assertEquals(Color.RED, shot.getPixel(ListHost.W - 1, h.row(0).getBottom() + 1));
        assertNotEquals(Color.RED, shot.getPixel(ListHost.W - 1, h.row(1).getBottom() - 1));
    }

    @Test
    public void designerWidthAndHeightSurviveBuild() {
        ListHost h = Rows.host();
        // "Automatic" becomes WRAP_CONTENT (-2) and "FillParent" MATCH_PARENT (-1), and both
        // survive Build.
        h.list.Width("Automatic");
        h.list.Height("Automatic");
        h.build("a", "b");
        ViewGroup.LayoutParams p = h.list.recycler.getLayoutParams();
        assertEquals(Arrays.asList(-2, -2), Arrays.asList(p.width, p.height));
        int most = View.MeasureSpec.AT_MOST; // as in an Automatic arrangement
        ((View) h.list.recycler.getParent()).measure(View.MeasureSpec.makeMeasureSpec(ListHost.W, most),
                View.MeasureSpec.makeMeasureSpec(ListHost.H, most));
        // With AT_MOST specs, the wrapped list measures exactly two rows high.
        assertEquals(2 * h.row(0).getHeight(), h.list.recycler.getMeasuredHeight());
        h = Rows.host();
        h.list.Height("FillParent");
        h.list.Width("FillParent");
        h.build("a");
        p = h.list.recycler.getLayoutParams();
        assertEquals(Arrays.asList(-1, -1), Arrays.asList(p.width, p.height));
    }

    /** Odd positions are type 1, built from the "big" template; the provider gets (position, item). */
    private static void viewTypes(ListHost h) {
        Rows.template(h, 0, "row");
        Rows.template(h, 1, "big");
        List<Object> asked = new ArrayList<>();
        // The provider's position is 1-based, so position 2 gets type 1 and its row is built from
        // "big".
        h.procedure("kind", a -> {
            asked.add(a[0] + ":" + a[1]);
            return IntNum.make((Integer) a[0] % 2 == 0 ? 1 : 0);
        });
        h.list.SetViewTypeProvider("kind");
        h.build("a", "b", "c");
        for (int i = 0; i < 3; i++) {
            ListAdapter.ListHolder holder = h.list.GetGroupForPosition(i + 1);
            assertEquals(i % 2, holder.getItemViewType());
            assertEquals(i % 2 == 0 ? "row" : "big", holder.getRoot().getContentDescription());
        }
        // containsAll allows the provider to be asked more than once per item.
        assertTrue(asked.containsAll(Arrays.asList("1:a", "2:b", "3:c")));
    }

    @Test
    public void viewTypesAndScrollListenerFromACompiledScreen() {
        ListHost h = new ListHost();
        viewTypes(h);
        // The binding for position 2 reports type 1, and its label still shows "b".
        assertEquals(1, h.events("OnBindingRequest").get(1)[3]);
        assertEquals("b", Rows.text(h.row(1)));

        List<List<Object>> scrolled = new ArrayList<>();
        // The listener procedure records each report it gets, and only the last report is checked
        // after the smooth scroll.
        h.procedure("scrolled", a -> scrolled.add(Arrays.asList(a)));
        h.list.SetScrollListener("scrolled");
        h.data(() -> h.list.UpdateData(YailList.makeList(Arrays.asList(items(30)))));
        h.list.SmoothScrollTo(30);
        h.settle();
        h.settle();
        assertEquals(Arrays.asList(true, false, true), scrolled.get(scrolled.size() - 1));
    }

    @Test
    public void viewTypesFromTheCompanion() {
        // The same view type checks run on a companion screen, whose procedures are its globals.
        viewTypes(new ListHost(Companion.class));
    }

    @Test
    public void clicksAndLongClicksNameTheWidget() {
        ListHost h = Rows.host();
        h.build("a", "b", "c");
        // A click reports the 1-based position, the clicked widget's name and the holder. A click
        // on the row names "row", and a click on its label names "label".
        h.row(1).performClick();
        ListAdapter.getHolder(h.row(2)).findView("label").performClick();
        h.row(0).performLongClick();
        ListAdapter.getHolder(h.row(2)).findView("label").performLongClick();
        List<Object[]> clicks = h.events("OnWidgetClicked"), longs = h.events("OnWidgetLongClicked");
        assertEquals(Arrays.asList(2, "row", 3, "label"), Arrays.asList(clicks.get(0)[0], clicks.get(0)[1],
                clicks.get(1)[0], clicks.get(1)[1]));
        assertSame(h.list.GetGroupForPosition(2), clicks.get(0)[2]);
        assertEquals(Arrays.asList(1, "row", 3, "label"), Arrays.asList(longs.get(0)[0], longs.get(0)[1],
                longs.get(1)[0], longs.get(1)[1]));
    }

    @Test
    public void dataUpdatesRebindRows() {
        ListHost h = Rows.host();
        h.build("a", "b", "c");
        // Replacing the data with two items leaves two rows, bound to the new items.
        h.data(() -> h.list.UpdateData(YailList.makeList(Arrays.asList("x", "y"))));
        assertEquals(2, h.list.recycler.getChildCount());
        assertEquals("x", Rows.text(h.row(0)));
        assertEquals("y", Rows.text(h.row(1)));

        // getData exposes the list's data, and the rows show the edit after NotifyDataSetChanged.
        h.list.recycler.getData().set(0, "z");
        h.data(() -> h.list.NotifyDataSetChanged());
        assertEquals("z", Rows.text(h.row(0)));

        int bound = h.events("OnBindingRequest").size();
        // UpdateVisibleItem(2) rebinds only position 2: one more OnBindingRequest, carrying (2,
        // "y").
        h.list.UpdateVisibleItem(2);
        h.settle();
        List<Object[]> again = h.events("OnBindingRequest");
        assertEquals(bound + 1, again.size());
        assertEquals(Arrays.asList(2, "y"), Arrays.asList(again.get(bound)[0], again.get(bound)[1]));
    }

    @Test
    public void aRowIsBoundWithTheItemAtItsPosition() {
        ListHost h = Rows.host();
        h.build("a", "b", "c");
        h.list.recycler.getAdapter().bindViewHolder(h.list.GetGroupForPosition(1), 0); // as Recycler.bindViewToPosition
        // The bound row shows the item at the position it was bound to, "a".
        assertEquals("a", Rows.text(h.row(0)));
    }

    @Test
    public void scrollingClampsReportsAndMeasures() {
        ListHost h = Rows.host();
        h.build(items(30));
        // At the top, the current scroll reported equals the list height H, and the range of 30
        // rows exceeds it.
        assertEquals(ListHost.H, h.list.GetCurrentScrollPixels());
        assertTrue(h.list.GetScrollRangePixels() > ListHost.H);
        // ScrollTo(99) clamps to the last row, after which current scroll equals the range.
        h.list.ScrollTo(99);
        h.settle();
        assertTrue(h.row(29).getBottom() <= ListHost.H);
        assertEquals(h.list.GetScrollRangePixels(), h.list.GetCurrentScrollPixels());
        h.list.ScrollTo(0);
        h.settle();
        assertEquals(0, h.row(0).getTop());
        // ListenableScrollTo also fires FastScrolled with the position it was given.
        h.list.ListenableScrollTo(16);
        h.settle();
        assertEquals(Arrays.asList(16), Arrays.asList(h.events("FastScrolled").get(0)));
        assertTrue(h.row(15).getBottom() <= ListHost.H);
        // Smooth scrolling clamps too: -3 goes to the first row and 40 to the last, whose bottom
        // meets H.
        h.list.SmoothScrollTo(-3);
        h.settle();
        assertEquals(0, h.row(0).getTop());
        h.list.SmoothScrollTo(40);
        h.settle();
        assertEquals(ListHost.H, h.row(29).getBottom());
    }
}
