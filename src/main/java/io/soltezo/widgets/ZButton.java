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
import io.soltezo.widgets.base.ButtonBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

/**
 * Android Button Component For App Inventor 2
 */

@DesignerComponent(
        version = 1,
        versionName = "1.0.0",
        iconName = "aiwebres/button.png",
        nonVisible = true,
        category = ComponentCategory.EXTENSION
)

@SimpleObject(external = true)
public class ZButton extends AndroidNonvisibleComponent implements Component {

    /**
     * This component is non-visible and draws nothing itself. It only collects properties into
     * PropertiesBuilder, creates buttons through New, and changes the last view through the Set*
     * functions.
     */
    public ZButton(ComponentContainer container) {
        super(container.$form());
    }

    /**
     * Alpha Property
     * @param alpha float value between 0 to 1
     */
    @SimpleProperty()
    public void Alpha(float alpha) {
        // Alpha is documented as 0 to 1, but no range check happens here.
        PropertiesBuilder.add(PropertiesKeys.Commons.Alpha, alpha, this);
    }

    /**
     * Background PropGroup
     * @param props PropGroup Build From Designer
     */
    @SimpleProperty()
    public void Background(PropGroup props) {
        // Background takes a whole nested PropGroup, such as one returned by BuildProps, and
        // stores it under the Background key.
        PropertiesBuilder.add(PropertiesKeys.Commons.Background, props, this);
    }

    /**
     * Should Return PropGroup
     * @return PropGroup
     */
    @SimpleFunction()
    public PropGroup BuildProps() {
        // The setters above only add entries; no view changes until this group is passed to New.
        // build() takes no owner argument, so the group reflects what the shared builder gathered
        // from earlier add calls.
        return PropertiesBuilder.build();
    }

    /**
     * Clickable property
     * @param clickable Boolean value
     */
    @SimpleProperty()
    public void Clickable(boolean clickable) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Clickable, clickable, this);
    }

    /**
     * Elevation property
     * @param elevation Integer
     */
    @SimpleProperty()
    public void Elevation(int elevation) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Elevation, elevation, this);
    }

    /**
     * Enabled Property
     * @param enabled Boolean
     */
    @SimpleProperty()
    public void Enabled(boolean enabled) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Enabled, enabled, this);
    }

    /**
     * CENTER is 17 (CENTER_HORIZONTAL | CENTER_VERTICAL), so it centres on whichever axis it is
     * applied to.
     */
    @SimpleProperty()
    public int GravityCenter() {
        return Gravity.CENTER;
    }

    /**
     * This holds bits for both axes: BOTTOM 80 | END 8388613 = 8388693. LinearLayout's
     * setHorizontalGravity keeps only the END bits and setVerticalGravity only the BOTTOM bits, so
     * one constant serves both axes.
     */
    @SimpleProperty()
    public int GravityEnd() {
        return Gravity.BOTTOM | Gravity.END;
    }

    /**
     * START (8388611) has no vertical bits. Used as a vertical gravity, LinearLayout lays children
     * out from the top.
     */
    @SimpleProperty()
    public int GravityStart() {
        return Gravity.START;
    }

    /**
     * Horizontal Gravity Property
     * @param gravity Integer
     */
    @SimpleProperty()
    public void HorizontalGravity(int gravity) {
        PropertiesBuilder.add(PropertiesKeys.Arrangement.HorizontalGravity, gravity, this);
    }

    /**
     * Label Properties
     * @param props PropGroup of Widget.Label
     */
    @SimpleProperty()
    public void Label(PropGroup props) {
        PropertiesBuilder.add(PropertiesKeys.Button.Label, props, this);
    }

    /**
     * Layout Metrics or Margin
     * @param metrics PropGroup EdgeMetrics
     */
    @SimpleProperty()
    public void LayoutMetrics(PropGroup metrics) {
        PropertiesBuilder.add(PropertiesKeys.Commons.EdgeMetrics, metrics, this);
    }

    /**
     * Leading Image Properties
     * @param props PropGroup of Widget.Image
     */
    @SimpleProperty()
    public void LeadingImage(PropGroup props) {
        PropertiesBuilder.add(PropertiesKeys.Button.LeadingImage, props, this);
    }

    /**
     * LongClickable Property
     * @param longClickable Boolean
     */
    @SimpleProperty()
    public void LongClickable(boolean longClickable) {
        PropertiesBuilder.add(PropertiesKeys.Commons.LongClickable, longClickable, this);
    }

    /**
     * New Button Widget
     * @param name String Button Name
     * @param at String Position of View in Layout
     * @param props PropGroup Building using Designer
     */
    @SimpleFunction()
    public void New(String name, String at, PropGroup props) {
        // The name and props are set before finish(at), which receives the position string. The
        // props come from BuildProps.
        new ButtonBase()
                .setName(name)
                .setProperties(props)
                .finish(at);
    }

    /**
     * Padding Property
     * @param padding Integer
     */
    @SimpleProperty()
    public void Padding(int padding) {
        // Every padding value goes through DefaultUtils.getRealSize before it is stored, so the
        // group holds the converted size rather than the block's number. Elevation is stored as
        // given.
        PropertiesBuilder.add(PropertiesKeys.Commons.Padding, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Padding Bottom Property
     * @param padding Integer
     */
    @SimpleProperty()
    public void PaddingBottom(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingBottom, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Padding Left Property
     * @param padding Integer
     */
    @SimpleProperty()
    public void PaddingLeft(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingLeft, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Padding Right Property
     * @param padding Integer
     */
    @SimpleProperty()
    public void PaddingRight(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingRight, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Padding Top Property
     * @param padding Integer
     */
    @SimpleProperty()
    public void PaddingTop(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingTop, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Last Button Property Setter
     * @param gravity Integer
     */
    @SimpleFunction()
    public void SetHorizontalGravity(int gravity) {
        // This acts on whatever LinearLayout Global.getLastView returns at call time, not on a
        // button picked by name. LinearLayout applies only the horizontal bits of gravity.
        Global.getLastView(LinearLayout.class).setHorizontalGravity(gravity);
    }

    /**
     * Last Button Property Setter
     * @param gravity Integer
     */
    @SimpleFunction()
    public void SetVerticalGravity(int gravity) {
        // As with SetHorizontalGravity, the target is the LinearLayout from Global.getLastView,
        // and only the vertical bits of gravity are applied.
        Global.getLastView(LinearLayout.class).setVerticalGravity(gravity);
    }

    /**
     * Trailing Image Properties
     * @param props PropGroup of Widget.Image
     */
    @SimpleProperty()
    public void TrailingImage(PropGroup props) {
        PropertiesBuilder.add(PropertiesKeys.Button.TrailingImage, props, this);
    }

    /**
     * Vertical Gravity Property
     * @param gravity Integer
     */
    @SimpleProperty()
    public void VerticalGravity(int gravity) {
        PropertiesBuilder.add(PropertiesKeys.Arrangement.VerticalGravity, gravity, this);
    }

    /**
     * Visible Property
     * @param visible Boolean
     */
    @SimpleProperty()
    public void Visible(boolean visible) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Visible, visible, this);
    }

}
