/*
 * Non-visible component that records placement values for a child view under StackMetrics keys in
 * the shared PropertiesBuilder. Sizes and margins are stored after DefaultUtils.getRealSize,
 * alignment and centering flags are stored as true or false, and sibling references are stored as
 * id strings. BuildProps then gathers the recorded entries into a PropGroup, so the setters have
 * to run before it. FillParent and FillAutomatic expose the Android size sentinels.
 */
package io.soltezo.widgets;

import android.view.ViewGroup;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

@DesignerComponent(
        version = 1,
        versionName = "1.0.0",
        nonVisible = true,
        category = ComponentCategory.EXTENSION,
        iconName = "aiwebres/stack.png"
)
@SimpleObject(external = true)
public class StackMetrics extends AndroidNonvisibleComponent implements Component {

    /**
     * Only the form is passed up; no state is kept here.
     */
    public StackMetrics(ComponentContainer container) {
        super(container.$form());
    }

    @SimpleProperty
    public void Height(int height) {
        // Height, Width and every margin pass through DefaultUtils.getRealSize, so block values
        // are converted once, here, before storage.
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.Height, DefaultUtils.getRealSize(height), this);
    }

    @SimpleProperty
    public void Width(int width) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.Width, DefaultUtils.getRealSize(width), this);
    }

    @SimpleProperty
    public void Margin(int margin) {
        // The overall Margin and each side margin use separate keys; nothing here merges them.
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.Margin, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void MarginTop(int margin) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.MarginTop, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void MarginRight(int margin) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.MarginRight, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void MarginLeft(int margin) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.MarginLeft, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void MarginBottom(int margin) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.MarginBottom, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void AlignParentLeft(boolean alignParentLeft) {
        // Each flag is passed on as given, so a false value is also handed to add rather than
        // skipped.
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.AlignParentLeft, alignParentLeft, this);
    }

    @SimpleProperty
    public void AlignParentTop(boolean alignParentTop) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.AlignParentTop, alignParentTop, this);
    }

    @SimpleProperty
    public void AlignParentRight(boolean alignParentRight) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.AlignParentRight, alignParentRight, this);
    }

    @SimpleProperty
    public void AlignParentBottom(boolean alignParentBottom) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.AlignParentBottom, alignParentBottom, this);
    }

    @SimpleProperty
    public void AlignParentStart(boolean alignParentStart) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.AlignParentStart, alignParentStart, this);
    }

    @SimpleProperty
    public void AlignParentEnd(boolean alignParentEnd) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.AlignParentEnd, alignParentEnd, this);
    }

    @SimpleProperty
    public void CenterHorizontal(boolean centerHorizontal) {
        // CenterHorizontal, CenterVertical and CenterInParent are independent keys; this class
        // does not check them against the AlignParent flags.
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.CenterHorizontal, centerHorizontal, this);
    }

    @SimpleProperty
    public void CenterVertical(boolean centerVertical) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.CenterVertical, centerVertical, this);
    }

    @SimpleProperty
    public void CenterInParent(boolean centerInParent) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.CenterInParent, centerInParent, this);
    }

    @SimpleProperty
    public void Above(String id) {
        // Sibling references are plain strings with no lookup or check here; an unknown id is
        // recorded like any other.
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.Above, id, this);
    }

    @SimpleProperty
    public void Below(String id) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.Below, id, this);
    }

    @SimpleProperty
    public void ToLeftOf(String id) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.ToLeftOf, id, this);
    }

    @SimpleProperty
    public void ToRightOf(String id) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.ToRightOf, id, this);
    }

    /**
     * ToEndOf and ToStartOf take ids just as ToLeftOf and ToRightOf do, each under its own key.
     */
    @SimpleProperty
    public void ToEndOf(String id) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.ToEndOf, id, this);
    }

    @SimpleProperty
    public void ToStartOf(String id) {
        PropertiesBuilder.add(PropertiesKeys.StackMetrics.ToStartOf, id, this);
    }

    @SimpleProperty
    public int FillParent() {
        // Same sentinels as in LinearMetrics; given to Width or Height they pass through
        // getRealSize like any other size.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @SimpleProperty
    public int FillAutomatic() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @SimpleFunction
    public PropGroup BuildProps() {
        // Gathers from the shared static builder, the same one Background and LinearMetrics add
        // to.
        return PropertiesBuilder.build();
    }
}
