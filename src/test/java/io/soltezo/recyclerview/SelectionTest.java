/*
 * Drives a four-row list with multi-selection on through real clicks, long clicks and menu item
 * actions. It then checks the action mode's title, each row's alpha and background tint, the
 * option menu and the MultiSelectionOptionSelected event. host gives every test the same list and
 * paints each row's background plain white, so look can read a selection tint back as one drawn
 * pixel next to the row's alpha. choose fires a menu item by its title and settles the host. Once
 * a selection has ended, h.mode reads null and SelectionMode.isActive reports false.
 */
package io.soltezo.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;

import com.android.internal.view.menu.MenuBuilder;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.recyclerview.recycler.multiselection.SelectionMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Multi-selection: Android's action mode on the form, row states, title, menu and its options. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionTest {

    /**
     * Options passed in are added before build, in argument order, and appear in the menu ahead of
     * SELECT ALL; 0.4 is the alpha look reports for a selected row.
     */
    private static ListHost host(String... options) {
        ListHost h = Rows.host();
        h.list.MultiSelection(true);
        h.list.MultiSelectionOpacity(0.4f);
        for (String option : options) h.list.AddSelectionOption(option);
        h.build("a", "b", "c", "d");
        // A known white background on each of the four rows gives look a fixed starting colour, so
        // PLAIN means untinted and any other pixel is a tint.
        for (int i = 0; i < 4; i++) h.row(i).setBackground(new ColorDrawable(Color.WHITE));
        return h;
    }

    /** The row's alpha and the colour its (white) background now draws in. */
    private static String look(View row) {
        // The drawable's bounds are set to 1 x 1 before drawing, so its colour lands in the single
        // pixel. The result pairs the alpha with the ARGB pixel as eight hex digits, e.g. "0.4
        // FF00FFFF" for a selected row tinted cyan.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        row.getBackground().setBounds(0, 0, 1, 1);
        row.getBackground().draw(new Canvas(bitmap));
        return row.getAlpha() + String.format(" %08X", bitmap.getPixel(0, 0));
    }

    /**
     * Looks of rows 0 to 3 in row order, so one list comparison checks every row at once.
     */
    private static List<String> looks(ListHost h) {
        List<String> looks = new ArrayList<>();
        for (int i = 0; i < 4; i++) looks.add(look(h.row(i)));
        return looks;
    }

    /**
     * Every item whose title matches is performed, and a title not in the menu does nothing.
     * Settling afterwards lets the event and the end of the mode show before the caller asserts.
     */
    private static void choose(ListHost h, String title) {
        Menu menu = h.mode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        }
        h.settle();
    }

    /**
     * Full alpha and opaque white: an unselected row whose background carries no tint.
     */
    private static final String PLAIN = "1.0 FFFFFFFF";

    @Test
    public void longPressStartsTapsToggleAndAnOptionGetsTheItems() throws Exception {
        ListHost h = host("Delete");
        h.list.MultiSelectionSuffix(" picked");
        h.list.AddSelectionIconOption("Star", Rows.icon(h, Color.YELLOW, 8));
        // Without MultiSelectionColor the tint of a selected row is the form's accent colour, at
        // the 0.4 opacity set in host.
        String picked = String.format("0.4 %08X", h.form.AccentColor());

        // A long press starts the selection with that row picked; the title is the count followed
        // by the suffix.
        h.row(1).performLongClick();
        assertEquals("1 picked", h.mode.getTitle());
        h.row(3).performClick();
        // The label inside a row is clickable too, and clicking it toggles the row it belongs to,
        // here row 0.
        ListAdapter.getHolder(h.row(0)).findView("label").performClick();
        assertEquals("3 picked", h.mode.getTitle());
        assertEquals(Arrays.asList(picked, picked, PLAIN, picked), looks(h));
        // Clicking a row that is already picked unpicks it and restores the plain look, while rows
        // 1 and 3 stay picked.
        h.row(0).performClick();
        assertEquals("2 picked", h.mode.getTitle());
        assertEquals(Arrays.asList(PLAIN, picked, PLAIN, picked), looks(h));

        Menu menu = h.mode.getMenu();
        // Options keep the order they were added in (Delete from host, then the icon option), and
        // SELECT ALL comes last.
        assertEquals(Arrays.asList("Delete", "Star", "SELECT ALL"), Arrays.asList(menu.getItem(0).getTitle(),
                menu.getItem(1).getTitle(), menu.getItem(2).getTitle()));
        // An option added by title alone has no icon; the icon option loads its image from the PNG
        // file Rows.icon wrote.
        assertNull(menu.getItem(0).getIcon());
        assertNotNull(menu.getItem(1).getIcon());
        choose(h, "Star");
        // The event carries the option's title and the picked items in position order: rows 1 and
        // 3 hold "b" and "d".
        assertEquals(Arrays.asList("Star", Arrays.asList("b", "d")), Arrays.asList(h.events("MultiSelectionOptionSelected").get(0)));
        // Choosing an option ends the selection, clears the mode and returns every row to the
        // plain look.
        assertNull(h.mode);
        assertFalse(SelectionMode.isActive());
        assertEquals(Arrays.asList(PLAIN, PLAIN, PLAIN, PLAIN), looks(h));

        // A colour set after the first selection is used by the next one: cyan draws as FF00FFFF.
        h.list.MultiSelectionColor(Color.CYAN);
        h.row(2).performLongClick();
        assertEquals("0.4 FF00FFFF", look(h.row(2)));
        h.row(2).performClick(); // the last selected row: the selection ends
        assertNull(h.mode);
        assertFalse(SelectionMode.isActive());
        assertEquals(PLAIN, look(h.row(2)));
    }

    @Test
    public void selectAllSelectsEveryRowAndWhenAllAreSelectedEnds() {
        ListHost h = host("Share");
        // Same default tint as in the first test: the accent colour at 0.4 alpha.
        String picked = String.format("0.4 %08X", h.form.AccentColor());
        h.row(2).performLongClick();
        choose(h, "SELECT ALL");
        // With no suffix set the title reads "4 items", so the count follows the picked rows
        // rather than only the row that started the mode.
        assertEquals("4 items", h.mode.getTitle());
        assertEquals(Arrays.asList(picked, picked, picked, picked), looks(h));
        // Choosing SELECT ALL when every row is already picked ends the selection instead of
        // keeping it.
        choose(h, "SELECT ALL");
        assertNull(h.mode);
        assertEquals(Arrays.asList(PLAIN, PLAIN, PLAIN, PLAIN), looks(h));

        h.row(0).performLongClick();
        choose(h, "SELECT ALL");
        choose(h, "Share");
        // After selecting all, the option's event lists every item, "a" to "d", as its second
        // argument.
        assertEquals(Arrays.asList("a", "b", "c", "d"), h.events("MultiSelectionOptionSelected").get(0)[1]);
    }

    @Test
    public void anEmptySuffixLeavesTheTitleAlone() {
        ListHost h = host();
        // An empty suffix stops the clicks from writing the title, so the title set by hand on the
        // mode survives two more picks.
        h.list.MultiSelectionSuffix("");
        h.row(0).performLongClick();
        h.mode.setTitle("Mine");
        h.row(1).performClick();
        h.row(2).performClick();
        assertEquals("Mine", h.mode.getTitle());
        h.row(0).performLongClick(); // a long press while selecting ends it
        assertNull(h.mode);
    }
}
