/*
 * Non-visible component that records layout values for a linear-layout child under LinearMetrics
 * keys in the shared PropertiesBuilder. Sizes and margins are stored after
 * DefaultUtils.getRealSize, and ForceSpace is stored as given. BuildProps gathers them into a
 * PropGroup, while BuildInMetrics skips the builder and returns a LinearLayout.LayoutParams at
 * once.
 */
package io.soltezo.widgets;

import android.view.ViewGroup;
import android.widget.LinearLayout;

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
        iconName = "aiwebres/arrange.png"
)
@SimpleObject(external = true)
public class LinearMetrics extends AndroidNonvisibleComponent implements Component {

    public LinearMetrics(ComponentContainer container) {
        super(container.$form());
    }

    @SimpleProperty
    public void Height(int height) {
        PropertiesBuilder.add(PropertiesKeys.LinearMetrics.Height, DefaultUtils.getRealSize(height), this);
    }

    @SimpleProperty
    public void Width(int width) {
        PropertiesBuilder.add(PropertiesKeys.LinearMetrics.Width, DefaultUtils.getRealSize(width), this);
    }

    @SimpleProperty
    public void ForceSpace(boolean forceSpace) {
        PropertiesBuilder.add(PropertiesKeys.LinearMetrics.ForceSpace, forceSpace, this);
    }

    @SimpleProperty
    public void Margin(int margin) {
        // Margin and each side setter record separate keys; nothing here combines them.
        PropertiesBuilder.add(PropertiesKeys.LinearMetrics.Margin, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void MarginTop(int margin) {
        PropertiesBuilder.add(PropertiesKeys.LinearMetrics.MarginTop, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void MarginRight(int margin) {
        PropertiesBuilder.add(PropertiesKeys.LinearMetrics.MarginRight, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void MarginLeft(int margin) {
        PropertiesBuilder.add(PropertiesKeys.LinearMetrics.MarginLeft, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public void MarginBottom(int margin) {
        PropertiesBuilder.add(PropertiesKeys.LinearMetrics.MarginBottom, DefaultUtils.getRealSize(margin), this);
    }

    @SimpleProperty
    public int FillParent() {
        // MATCH_PARENT, and WRAP_CONTENT below it, are negative sentinels. Passed to Width, Height
        // or BuildInMetrics they go through getRealSize, which decides whether they arrive intact.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @SimpleProperty
    public int FillAutomatic() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @SimpleFunction
    public Object BuildInMetrics(int width, int height, int weight) {
        // Width and height are converted, and the int weight widens to the float that LayoutParams
        // takes; e.g. siblings with weights 1 and 2 share leftover space one third to two thirds.
        return new LinearLayout.LayoutParams(DefaultUtils.getRealSize(width), DefaultUtils.getRealSize(height), weight);
    }

    @SimpleFunction
    public PropGroup BuildProps() {
        // PropertiesBuilder.build takes no argument, so the result comes from the shared static
        // builder rather than from state on this component.
        return PropertiesBuilder.build();
    }
}
