/*
 * Creates RelativeLayout-based views from App Inventor blocks, along the same path as the other
 * widget components. Property setters record values in PropertiesBuilder, with the gravity
 * settings under PropertiesKeys.Stack. BuildProps returns the built PropGroup, and New passes it
 * with a name and a parent to a new StackBase. SetHorizontalGravity and SetVerticalGravity change
 * the RelativeLayout that Global.getLastView returns right away, using the constants from the
 * gravity getters.
 */
package io.soltezo.widgets;

import android.view.Gravity;
import android.widget.RelativeLayout;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.widgets.base.StackBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

/**
 * RelativeLayout extension component.
 */
@DesignerComponent(version = 1,
        versionName = "1.0.0",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/stack.png")
@SimpleObject(external = true)
public class ZStack extends AndroidNonvisibleComponent implements Component {
    public ZStack(ComponentContainer container) {
        // Only the form is kept from the container; views are created later by New.
        super(container.$form());
    }

    //------------------------------
    //region Common Properties
    //------------------------------

    @SimpleProperty
    public void Alpha(float val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Alpha, val, this);
    }

    @SimpleProperty
    public void Background(PropGroup gr) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Background, gr, this);
    }

    @SimpleProperty
    public void Clickable(boolean val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Clickable, val, this);
    }

    @SimpleProperty
    public void Elevation(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Elevation, val, this);
    }

    @SimpleProperty
    public void Enabled(boolean val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Enabled, val, this);
    }

    @SimpleProperty
    public void LongClickable(boolean val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.LongClickable, val, this);
    }

    @SimpleProperty
    public void Padding(int val) {
        // Padding values go through DefaultUtils.getRealSize before being recorded, while Alpha,
        // Elevation and the flags are recorded as given.
        PropertiesBuilder.add(PropertiesKeys.Commons.Padding, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void PaddingBottom(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingBottom, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void PaddingLeft(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingLeft, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void PaddingRight(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingRight, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void PaddingTop(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingTop, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void Visible(boolean val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Visible, val, this);
    }

    @SimpleProperty
    public void LayoutMetrics(PropGroup val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.EdgeMetrics, val, this);
    }

    //endregion

    //------------------------------
    //region Stack Properties
    //------------------------------

    @SimpleProperty
    public void HorizontalGravity(int val) {
        // Recorded under the Stack key, not the Arrangement key that ZLinear uses for the same
        // setting.
        PropertiesBuilder.add(PropertiesKeys.Stack.HorizontalGravity, val, this);
    }

    @SimpleProperty
    public void VerticalGravity(int val) {
        PropertiesBuilder.add(PropertiesKeys.Stack.VerticalGravity, val, this);
    }

    @SimpleProperty
    public int GravityCenter() {
        // Gravity.CENTER holds both center bits, so it centers on whichever axis it is applied to.
        return Gravity.CENTER;
    }

    @SimpleProperty
    public int GravityStart() {
        return Gravity.START;
    }

    // End on the horizontal axis, bottom on the vertical axis
    @SimpleProperty
    public int GravityEnd() {
        return Gravity.BOTTOM | Gravity.END;
    }

    //endregion

    //------------------------------
    //region Blocks
    //------------------------------

    @SimpleFunction
    public PropGroup BuildProps() {
        return PropertiesBuilder.build();
    }

    @SimpleFunction
    public void New(String name, String parent, PropGroup props) {
        // finish comes last and receives the parent, after setName and setProperties.
        new StackBase()
                .setName(name)
                .setProperties(props)
                .finish(parent);
    }

    @SimpleFunction
    public void SetHorizontalGravity(int val) {
        // RelativeLayout keeps only the horizontal bits of the value here and only the vertical
        // bits in SetVerticalGravity, so GravityEnd means end here and bottom there.
        Global.getLastView(RelativeLayout.class).setHorizontalGravity(val);
    }

    @SimpleFunction
    public void SetVerticalGravity(int val) {
        // Acts on the RelativeLayout that Global.getLastView returns at call time, not on a view
        // the caller names.
        Global.getLastView(RelativeLayout.class).setVerticalGravity(val);
    }
    //endregion
}
