/*
 * Checks that ZAnimator plays techniques on a Button's view inside a bare Form and on a row
 * widget's view synced from a ListHost list. Robolectric's main-looper clock is advanced to run
 * the animations, then view alpha and translation are read. The techniques are also checked by
 * reflection: each method returning a CompTechnique must return one named after that method.
 */
package io.soltezo.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.VerticalArrangement;

import io.soltezo.ListHost;
import io.soltezo.widgets.LinearMetrics;
import io.soltezo.widgets.ZLinear;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ZAnimator plays a technique on a component's view and on a row widget's view. */
@RunWith(RobolectricTestRunner.class)
public class ZAnimatorTest {

    private Form form;
    private Button button;
    private ZAnimator animator;

    @Before
    public void setUp() {
        form = Robolectric.buildActivity(Form.class).setup().get();
        VerticalArrangement column = new VerticalArrangement(form);
        button = new Button(column);
        button.Text("Go");
        animator = new ZAnimator(form);
        // Idling lets the form finish its queued setup before any animation starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the paused main-looper clock forward, running every animation frame due within that
     * span.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void animateComponentWaitsForTheDelayThenEndsWhereTheTechniqueEnds() {
        View view = button.getView();
        // At 150 ms the delay has not yet passed, so alpha is still 1. By 550 ms both 300 and 200
        // have elapsed and the fade has reached 0.
        animator.AnimateComponent(animator.FadeOut(), 300, 200, button);
        advance(150);
        assertEquals(1f, view.getAlpha(), 0f);
        advance(400);
        assertEquals(0f, view.getAlpha(), 0f);
    }

    @Test
    public void animateRecyclerWidgetMovesARowWidgetsView() {
        ListHost host = new ListHost();
        host.list.Sync();
        ZLinear row = new ZLinear(host.form);
        LinearMetrics size = new LinearMetrics(host.form);
        size.Width(100);
        size.Height(40);
        row.LayoutMetrics(size.BuildProps());
        row.New("row", host.list.GetRootName(), row.BuildProps());
        host.build("one", "two");
        host.list.SyncWidget("row", host.list.GetGroupForPosition(2));
        Object widget = host.list.GetLastSyncedWidget();
        View view = (View) widget;
        // A positive right edge shows the row was laid out, so the expected slide distance is not
        // zero.
        assertTrue(view.getRight() > 0);
        new ZAnimator(host.form).AnimateRecyclerWidget(animator.SlideOutLeft(), 250, 0, widget);
        advance(300);
        // SlideOutLeft ends with translationX equal to minus the view's right edge, within half a
        // pixel, and with the view fully transparent.
        assertEquals(-view.getRight(), view.getTranslationX(), 0.5f);
        assertEquals(0f, view.getAlpha(), 0f);
    }

    @Test
    public void eachTechniquePropertyIsNamedAfterItsTechnique() throws Exception {
        int count = 0;
        // getMethods also returns inherited public methods, but only those returning CompTechnique
        // are counted. Adding or removing a technique method means changing the 58 below.
        for (Method m : ZAnimator.class.getMethods()) {
            if (m.getReturnType() == CompTechnique.class) {
                CompTechnique technique = (CompTechnique) m.invoke(animator);
                assertEquals(m.getName(), technique.toString());
                assertEquals(m.getName(), technique.technique.name());
                count++;
            }
        }
        assertEquals(58, count);
    }
}
