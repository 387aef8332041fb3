/*
 * Creates plain Android Views from App Inventor blocks and edits them afterwards. Property setters
 * record values in PropertiesBuilder, BuildProps or DefaultProps supplies a PropGroup, and New
 * passes it with a name and a parent to a new ViewBase. The Set blocks bypass that path: each one
 * calls getV, which asks Global.getLastView for a View, and applies the value straight to it.
 */
package io.soltezo.widgets;

import android.view.View;
import android.view.ViewGroup;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.widgets.base.ViewBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

/**
 * View extension component.
 */
@DesignerComponent(version = 1,
        versionName = "1.0.0",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/view.png")
@SimpleObject(external = true)
public class ZView extends AndroidNonvisibleComponent implements Component {

    public ZView(ComponentContainer container) {
        super(container.$form());
    }

    /**
     * Looks the view up anew on every call, so a method that calls it several times relies on
     * Global returning the same view each time.
     */
    private static View getV() {
        return Global.getLastView(View.class);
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
        // The recorded padding passes through DefaultUtils.getRealSize, whereas the SetPadding
        // blocks below hand their numbers to View.setPadding unconverted, as pixels.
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
    //region Blocks
    //------------------------------

    @SimpleFunction
    public PropGroup DefaultProps() {
        // Returns a new PropGroup built directly, without going through PropertiesBuilder.
        return new PropGroup();
    }

    @SimpleFunction
    public PropGroup BuildProps() {
        return PropertiesBuilder.build();
    }

    @SimpleFunction
    public void SetAlpha(float val) {
        getV().setAlpha(val);
    }

    @SimpleFunction
    public void SetClickable(boolean val) {
        getV().setClickable(val);
    }

    @SimpleFunction
    public void SetElevation(float val) {
        // Takes a float, unlike the int Elevation property, and View.setElevation reads it in
        // pixels.
        getV().setElevation(val);
    }

    @SimpleFunction
    public void SetEnabled(boolean val) {
        getV().setEnabled(val);
    }

    @SimpleFunction
    public void SetLongClickable(boolean val) {
        getV().setLongClickable(val);
    }

    @SimpleFunction
    public void SetMetrics(Object params) {
        // params must already be a ViewGroup.LayoutParams of a type that the view's parent
        // accepts; any other object fails the cast with ClassCastException.
        getV().setLayoutParams((ViewGroup.LayoutParams) params);
    }

    @SimpleFunction
    public void SetPadding(int padding) {
        // Applies one pixel value to all four sides.
        getV().setPadding(padding, padding, padding, padding);
    }

    @SimpleFunction
    public void SetPaddingBottom(int bottom) {
        // Reads the three other current paddings and writes them back unchanged. With 8, 4, 8, 0
        // (left, top, right, bottom), SetPaddingBottom(12) gives 8, 4, 8, 12. The three side
        // setters below follow the same read-and-rewrite pattern.
        getV().setPadding(getV().getPaddingLeft(),
                getV().getPaddingTop(),
                getV().getPaddingRight(),
                bottom);
    }

    @SimpleFunction
    public void SetPaddingLeft(int left) {
        getV().setPadding(left,
                getV().getPaddingTop(),
                getV().getPaddingRight(),
                getV().getPaddingBottom());
    }

    @SimpleFunction
    public void SetPaddingRight(int right) {
        getV().setPadding(getV().getPaddingLeft(),
                getV().getPaddingTop(),
                right,
                getV().getPaddingBottom());
    }

    @SimpleFunction
    public void SetPaddingTop(int top) {
        getV().setPadding(getV().getPaddingLeft(),
                top,
                getV().getPaddingRight(),
                getV().getPaddingBottom());
    }

    @SimpleFunction
    public void SetVisible(int val) {
        // val should be one of the Gone, Invisible or Visible constants below; this int form
        // differs from the boolean Visible property.
        getV().setVisibility(val);
    }

    @SimpleProperty
    public int Gone() {
        return View.GONE;
    }

    @SimpleProperty
    public int Invisible() {
        return View.INVISIBLE;
    }

    @SimpleProperty
    public int Visible() {
        // Java overloading lets this getter share its name with the Visible(boolean) setter above.
        return View.VISIBLE;
    }

    @SimpleFunction
    public void New(String name, String parent, PropGroup props) {
        // setName and setProperties run before finish, which receives the parent.
        new ViewBase()
                .setName(name)
                .setProperties(props)
                .finish(parent);
    }

    //endregion
}
