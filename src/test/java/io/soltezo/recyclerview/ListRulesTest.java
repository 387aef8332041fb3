/*
 * These tests cover four rules. Global.findWidgetBase falls back to the first widget of the latest
 * template. A view type provider counts only when it returns an integer number. getInRangePosition
 * clamps 1-based positions. The divider is left out after the last row.
 */
package io.soltezo.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import gnu.math.IntNum;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.global.Global;
import io.soltezo.recyclerview.recycler.view.CustomRecycler;
import io.soltezo.widgets.base.WidgetBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list's rules: template fallback, view type mapping, position clamping, last divider. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    @Test
    public void findWidgetBaseFallsBackToTheFirstWidgetOfTheViewType() {
        ListHost h = Rows.host();
        // Type 1's template holds its root "big" at index 0 and "label" at index 1.
        Rows.template(h, 1, "big");
        List<WidgetBase> type1 = h.list.viewTypes.get(1);
        assertSame(type1.get(1), Global.findWidgetBase("label"));
        // An unknown name gives the first widget of type 1, the template defined last.
        assertSame(type1.get(0), Global.findWidgetBase("nothing"));
        // After Sync, a lookup for "big" falls back to type 0's first widget instead.
        h.list.Sync();
        assertSame(h.list.viewTypes.get(0).get(0), Global.findWidgetBase("big"));
    }

    @Test
    public void aThrowingOrNonNumberViewTypeIsZero() {
        ListHost h = Rows.host();
        Rows.template(h, 2, "two");
        // A number gives 2; the text "2", the Double 2.0 and a thrown exception each give type 0.
        h.procedure("kind", a -> {
            switch ((String) a[1]) {
                case "number": return IntNum.make(2);
                case "text": return "2";
                case "float": return 2.0;
                default: throw new IllegalStateException("no type");
            }
        });
        h.list.SetViewTypeProvider("kind");
        h.build("number", "text", "float", "throws");
        List<Integer> types = new ArrayList<>();
        for (int i = 1; i <= 4; i++) types.add(h.list.GetGroupForPosition(i).getItemViewType());
        assertEquals(Arrays.asList(2, 0, 0, 0), types);
    }

    @Test
    public void inRangePositionClampsOneBasedPositions() {
        ListHost h = Rows.host();
        h.build("a", "b", "c");
        CustomRecycler r = h.list.recycler;
        // Positions 1, 2 and 3 map to indexes 0, 1 and 2. Zero and negatives clamp to 0, and 9
        // clamps to the last index, 2.
        assertEquals(Arrays.asList(0, 0, 0, 1, 2, 2), Arrays.asList(r.getInRangePosition(0),
                r.getInRangePosition(-4), r.getInRangePosition(1), r.getInRangePosition(2),
                r.getInRangePosition(3), r.getInRangePosition(9)));
    }

    @Test
    public void theLastRowHasNoDivider() {
        ListHost h = Rows.host();
        h.list.DividerColor(Color.BLACK);
        h.list.DividerSize(5);
        h.build("a", "b", "c");
        RecyclerView.LayoutManager m = h.list.recycler.getLayoutManager();
        // The first two rows get the 5 px divider below them, and the last row gets 0.
        assertEquals(Arrays.asList(5, 5, 0), Arrays.asList(m.getBottomDecorationHeight(h.row(0)),
                m.getBottomDecorationHeight(h.row(1)), m.getBottomDecorationHeight(h.row(2))));
    }
}
