/*
 * These tests cover the list's custom view rows. A Button's view is set as the custom view, and
 * every n-th position gets a view type that can carry it. The first test checks where the view is
 * attached and how the binding events report it, before and after scrolling. The second lists
 * which positions get a custom type for offsets 3 and 0.
 */
package io.soltezo.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.util.YailList;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Custom view rows: a component's view carried under every n-th row while not shown elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewTest {

    /**
     * Item names are 0-based: "item0" to "item" + (n - 1).
     */
    private static Object[] items(int n) {
        Object[] items = new Object[n];
        for (int i = 0; i < n; i++) items[i] = "item" + i;
        return items;
    }

    @Test
    public void aComponentsViewGoesUnderTheFirstFreeNthRow() {
        ListHost h = Rows.host();
        Button button = new Button(h.column);
        button.Text("More");
        h.list.CustomView(true);
        // With offset 2, positions 0, 2, 4 and so on can carry the view.
        h.list.CustomViewItemsOffset(2);
        h.list.SetCustomView(button);
        h.build(items(40));
        // The button's view sits two levels below the row that carries it.
        View carrier = (View) button.getView().getParent().getParent();
        assertSame(h.row(0), carrier);
        ViewGroup row0 = (ViewGroup) h.row(0);
        // In the carrier row, the holder's root is the first child and the custom view goes beside
        // it.
        assertSame(ListAdapter.getHolder(row0).getRoot(), row0.getChildAt(0));
        assertEquals("item0", Rows.text(row0));
        assertEquals(1, h.events("OnBindingCustomView").size());
        // The first row's binding reports 9996 as its view type argument.
        assertEquals(9996, h.events("OnBindingRequest").get(0)[3]);
        assertEquals(0, h.events("OnBindingRequest").get(2)[3]); // row 2: the view is shown above
        // A row that carries nothing has the row itself as its root.
        assertSame(ListAdapter.getHolder(h.row(2)).getRoot(), h.row(2));

        // After scrolling to 30 and settling, the view sits under an even adapter position whose
        // parent is the recycler, and it has been bound a second time.
        h.list.ScrollTo(30);
        h.settle();
        carrier = (View) button.getView().getParent().getParent();
        int position = h.list.recycler.getChildAdapterPosition(carrier);
        assertEquals(0, position % 2);
        assertSame(h.list.recycler, carrier.getParent());
        assertEquals(2, h.events("OnBindingCustomView").size());
    }

    @Test
    public void theOffsetPicksRowsZeroNAndTwoN() {
        List<Integer> custom = new ArrayList<>();
        for (int offset : new int[]{3, 0}) {
            ListHost h = Rows.host();
            h.list.CustomView(true);
            h.list.CustomViewItemsOffset(offset);
            h.list.SetCustomView(new Button(h.column));
            h.list.Build(h.column, YailList.makeList(Arrays.asList(items(7))));
            ListAdapter adapter = (ListAdapter) h.list.recycler.getAdapter();
            // Positions with a non-zero type are collected: offset 3 gives 0, 3, 6, and offset 0
            // gives every position.
            for (int p = 0; p < 7; p++) if (adapter.getItemViewType(p) != 0) custom.add(p);
        }
        assertEquals(Arrays.asList(0, 3, 6, 0, 1, 2, 3, 4, 5, 6), custom);
    }
}
