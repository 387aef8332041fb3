/*
 * Builds LinearLayout-based views from App Inventor blocks in two phases. The property setters
 * record each value in PropertiesBuilder under a PropertiesKeys entry, passing this component
 * along. BuildProps returns PropertiesBuilder.build() as a PropGroup, and New hands that group, a
 * name and a parent string to a fresh ArrangementBase, whose finish call comes last. The Set
 * blocks bypass that path and change the LinearLayout that Global.getLastView returns at call
 * time. The constant getters supply the Android direction and gravity values that the setters
 * take.
 */
package io.soltezo.widgets;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.widgets.base.ArrangementBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

/**
 * LinearLayout extension component.
 */
@DesignerComponent(version = 1,
        versionName = "1.0.0",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/arrange.png")
@SimpleObject(external = true)
public class ZLinear extends AndroidNonvisibleComponent implements Component {
    /**
     * Only the form is taken from the container; this class creates views only through New.
     */
    public ZLinear(ComponentContainer container) {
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
        // Padding values pass through DefaultUtils.getRealSize before being recorded, while Alpha,
        // Elevation and the boolean flags are recorded as given. The four side-specific padding
        // setters below use the same conversion.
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
        // The setter is named LayoutMetrics, but it records the value under the
        // Commons.EdgeMetrics key.
        PropertiesBuilder.add(PropertiesKeys.Commons.EdgeMetrics, val, this);
    }

    //endregion

    //------------------------------
    //region Arrangement Properties
    //------------------------------

    @SimpleProperty
    public void Direction(int val) {
        // Expects LinearLayout.HORIZONTAL or LinearLayout.VERTICAL, which DirectionHorizontal and
        // DirectionVertical return.
        PropertiesBuilder.add(PropertiesKeys.Arrangement.Direction, val, this);
    }

    @SimpleProperty
    public int DirectionHorizontal() {
        return LinearLayout.HORIZONTAL;
    }

    @SimpleProperty
    public int DirectionVertical() {
        return LinearLayout.VERTICAL;
    }

    @SimpleProperty
    public void HorizontalGravity(int val) {
        PropertiesBuilder.add(PropertiesKeys.Arrangement.HorizontalGravity, val, this);
    }

    @SimpleProperty
    public void VerticalGravity(int val) {
        PropertiesBuilder.add(PropertiesKeys.Arrangement.VerticalGravity, val, this);
    }

    @SimpleProperty
    public int GravityCenter() {
        // Gravity.CENTER holds both the horizontal and the vertical center bits, so either gravity
        // setter can take it.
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
        // The result is the props argument that New passes to setProperties.
        return PropertiesBuilder.build();
    }

    @SimpleFunction
    public void New(String name, String parent, PropGroup props) {
        // setName and setProperties run before finish, which is the step that receives the parent.
        new ArrangementBase()
                .setName(name)
                .setProperties(props)
                .finish(parent);
    }

    @SimpleFunction
    public void SetDirection(int val) {
        // Acts on whatever LinearLayout Global.getLastView returns, not on a view the caller
        // names.
        Global.getLastView(LinearLayout.class).setOrientation(val);
    }

    @SimpleFunction
    public void SetHorizontalGravity(int val) {
        // LinearLayout keeps only the horizontal bits of the value here and only the vertical bits
        // in SetVerticalGravity. So GravityEnd means end here and bottom there, and GravityCenter
        // centers on the matching axis.
        Global.getLastView(LinearLayout.class).setHorizontalGravity(val);
    }

    @SimpleFunction
    public void SetVerticalGravity(int val) {
        Global.getLastView(LinearLayout.class).setVerticalGravity(val);
    }

    //endregion
}
