/*
 * Checks swipe actions on a real list through Rows.Finger touch sequences, and on SwipeDrawable
 * drawn alone. pixel renders the whole recycler into a ListHost.W x ListHost.H bitmap, including
 * the rows with their translation and whatever is painted behind them, and reads one pixel. paint
 * advances the main looper 300 ms so a drawable's animations finish before it is drawn. The list
 * tests count ItemSwiped events and read their arguments; the first argument is the 1-based
 * position of the swiped row.
 */
package io.soltezo.recyclerview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import gnu.math.IntNum;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.recycler.swipe.SwipeDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** Swipe actions: ItemSwiped, what SwipeDrawable paints while the row moves, view type limits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipeTest {

    /**
     * Each call draws a fresh frame, so it also starts anything the drawing starts, such as the
     * reveal wave in the left-swipe test.
     */
    private static int pixel(ListHost h, int x, int y) {
        Bitmap shot = Bitmap.createBitmap(ListHost.W, ListHost.H, Bitmap.Config.ARGB_8888);
        h.list.recycler.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    /** The colour a 10 x 10 drawable paints at (2, 5) once its animations are over. */
    private static int paint(SwipeDrawable d) {
        // Robolectric's main looper clock is moved forward rather than waited on, so animations
        // posted to it run to the end.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Bitmap shot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 10, 10);
        d.draw(new Canvas(shot));
        return shot.getPixel(2, 5);
    }

    @Test
    public void aDrawableWithoutBackgroundDraws() {
        // Built from just a colour and a number, the drawable draws without failing and leaves the
        // pixel at 0, fully transparent.
        assertEquals(0, paint(new SwipeDrawable(Color.GREEN, 10)));
    }

    @Test
    public void restoreWhileTheWaveStartsLeavesNoWave() {
        // restore right after startAnimation cancels the wave, so once everything has run out the
        // pixel shows the first colour, blue, and never the second.
        SwipeDrawable d = new SwipeDrawable(Color.BLUE, Color.GREEN, 100, 250L);
        d.startAnimation();
        d.restore();
        assertEquals(Color.BLUE, paint(d));
    }

    @Test
    public void aViewTypeWithoutDirectionSwipesAsSwipeDirectionSays() throws Exception {
        ListHost h = Rows.host();
        h.list.SwipeActions(true);
        // View type 0 is listed with no direction after it, and a leftward swipe on its row still
        // raises one ItemSwiped.
        h.list.SetSwipeForViewTypes("0");
        h.build("a");
        new Rows.Finger(h, h.row(0)).to(-200).up();
        assertEquals(1, h.events("ItemSwiped").size());
    }

    @Test
    public void aSwipeLeftPaintsTheSideRaisesItemSwipedAndTheRowComesBack() throws Exception {
        ListHost h = Rows.host();
        h.list.SwipeActions(true);
        h.list.SwipeDirection("Left");
        h.list.SwipeRightSideColor(Color.BLUE);
        h.list.SwipeRightRevealColor(Color.GREEN);
        h.list.SwipeRightSideIcon(Rows.icon(h, Color.RED, 8));
        // 0.3 of the list width must be crossed before the swipe counts by distance.
        h.list.SwipeThreshold(0.3f);
        h.build("a", "b", "c");
        View row = h.row(1);
        int y = (row.getTop() + row.getBottom()) / 2;
        // The row moves 100 px left with the finger and uncovers a strip on the right. 50 px in
        // from the edge shows the side colour, and 3 px in from the edge shows the red icon.
        Rows.Finger finger = new Rows.Finger(h, row).to(-100);
        assertEquals(Color.BLUE, pixel(h, ListHost.W - 50, y));
        assertEquals(-100f, row.getTranslationX(), 0f);
        assertEquals(Color.RED, pixel(h, ListHost.W - 3, y));
        finger.to(-250);
        pixel(h, 0, 0); // drawn past the threshold, the reveal wave starts growing over the side
        // Settling lets the wave finish. The reveal colour then covers the side 100 px in, while
        // the icon still draws on top.
        h.settle();
        assertEquals(Color.GREEN, pixel(h, ListHost.W - 100, y));
        assertEquals(Color.RED, pixel(h, ListHost.W - 3, y));
        finger.up();
        assertEquals(1, h.events("ItemSwiped").size());
        // Position 2 is the row at index 1, "b"; the two flags are as the swipe reports them.
        assertEquals(Arrays.asList(2, true, false), Arrays.asList(h.events("ItemSwiped").get(0)));
        // The swiped row slides back to translation 0 and still shows "b": the item stays in its
        // place in the list.
        assertEquals(0f, h.row(1).getTranslationX(), 0f);
        assertEquals("b", Rows.text(h.row(1)));
    }

    @Test
    public void swipeThresholdAndVelocityThresholdDecide() throws Exception {
        ListHost h = Rows.host();
        h.list.SwipeActions(true);
        h.list.SwipeThreshold(0.9f);
        h.build("a", "b");
        new Rows.Finger(h, h.row(0)).to(-200).up(); // 2000 px/s, capped at 1 px/s; short of 0.9 W
        assertEquals(0, h.events("ItemSwiped").size());
        // With this velocity threshold the same 200 px move now counts as a fling, though it is
        // still short of 0.9 of the width.
        h.list.SwipeVelocityThreshold(5000);
        new Rows.Finger(h, h.row(0)).to(-200).up(); // a fling fast enough now
        assertEquals(1, h.events("ItemSwiped").size());
        // Halving the distance threshold and dropping the velocity threshold to 1 makes row 1's
        // 200 px move count by distance; its event reports position 2.
        h.list.SwipeThreshold(0.5f);
        h.list.SwipeVelocityThreshold(1);
        new Rows.Finger(h, h.row(1)).to(-200).up(); // past half the width
        assertEquals(2, h.events("ItemSwiped").get(1)[0]);
    }

    @Test
    public void onlyTheViewTypesAndDirectionsOfSetSwipeForViewTypesSwipe() throws Exception {
        ListHost h = Rows.host();
        Rows.template(h, 1, "one");
        Rows.template(h, 2, "two");
        // The view type is the 1-based position minus one, returned as a Kawa integer. "zero" gets
        // type 0, "one" type 1 and "two" type 2, each with its own template registered above.
        h.procedure("kind", a -> IntNum.make((Integer) a[0] - 1));
        h.list.SetViewTypeProvider("kind");
        h.list.SwipeActions(true);
        h.list.SwipeDirection("Both");
        // Type 1 may swipe left only and type 2 both ways; type 0 is not listed, so its row never
        // raises ItemSwiped.
        h.list.SetSwipeForViewTypes("1:l, 2:b");
        h.build("zero", "one", "two");
        List<String> swiped = new ArrayList<>();
        for (int position = 0; position < 3; position++) {
            // Each row is swiped 200 px left and then 200 px right, one finger at a time, each
            // finger run out before the next.
            for (int dx : new int[]{-200, 200}) {
                int before = h.events("ItemSwiped").size();
                new Rows.Finger(h, h.row(position)).to(dx).up();
                // A swipe is recorded as the row index plus "l" or "r", and only when the event
                // count grew during it.
                if (h.events("ItemSwiped").size() > before) swiped.add(position + (dx < 0 ? "l" : "r"));
            }
        }
        assertEquals(Arrays.asList("1l", "2l", "2r"), swiped);
    }
}
