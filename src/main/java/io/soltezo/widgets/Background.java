/*
 * Non-visible component for styling the background of the view that Global.getLastView returns.
 * Its property setters only record values under Background keys in the shared PropertiesBuilder,
 * and BuildProps gathers them into a PropGroup. Its functions instead change the last view's
 * background at once; through getDrawable they reach into a RippleDrawable to its first layer. The
 * orientation getters hand out GradientDrawable.Orientation values for GradientDirection.
 */
package io.soltezo.widgets;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.widgets.background.Builder;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;
import io.soltezo.widgets.utils.Images;

@DesignerComponent(
        version = 1,
        versionName = "1.0.0",
        nonVisible = true,
        category = ComponentCategory.EXTENSION,
        iconName = "aiwebres/background.png"
)

@UsesLibraries(libraries = "ninepatch.jar")
@SimpleObject(external = true)
public class Background extends AndroidNonvisibleComponent implements Component {

    /**
     * Only the form is passed up; the component keeps no state of its own.
     */
    public Background(ComponentContainer container) {
        super(container.$form());
    }

    @SimpleProperty
    public void Color(Object color) {
        PropertiesBuilder.add(PropertiesKeys.Background.Color, color, this);
    }

    @SimpleProperty
    public void Colors(Object colors) {
        PropertiesBuilder.add(PropertiesKeys.Background.Colors, colors, this);
    }

    @SimpleProperty
    public void BorderRadius(int border) {
        // The radius is converted with DefaultUtils.getRealSize before it is recorded, while
        // BorderWidth is stored as given.
        PropertiesBuilder.add(PropertiesKeys.Background.BorderRadius, DefaultUtils.getRealSize(border), this);
    }

    @SimpleProperty
    public void BorderColor(Object color) {
        PropertiesBuilder.add(PropertiesKeys.Background.BorderColor, color, this);
    }

    @SimpleProperty
    public void BorderWidth(int width) {
        PropertiesBuilder.add(PropertiesKeys.Background.BorderWidth, width, this);
    }

    @SimpleProperty
    public void RippleColor(Object color) {
        PropertiesBuilder.add(PropertiesKeys.Background.RippleColor, color, this);
    }

    @SimpleProperty
    public void FileSource(String fileSource) {
        PropertiesBuilder.add(PropertiesKeys.Background.FileSource, fileSource, this);
    }

    @SimpleProperty
    public void GradientDirection(Object orientation) {
        PropertiesBuilder.add(PropertiesKeys.Background.GradientOrientation, orientation, this);
    }

    /**
     * Returned as Object so blocks can pass the value straight into GradientDirection.
     */
    @SimpleProperty
    public Object TopRightBottomLeft() {
        return GradientDrawable.Orientation.TR_BL;
    }

    @SimpleProperty
    public Object TopLeftBottomRight() {
        return GradientDrawable.Orientation.TL_BR;
    }

    @SimpleProperty
    public Object RightToLeft() {
        return GradientDrawable.Orientation.RIGHT_LEFT;
    }

    @SimpleProperty
    public Object LeftToRight() {
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }

    @SimpleProperty
    public Object TopToBottom() {
        return GradientDrawable.Orientation.TOP_BOTTOM;
    }

    @SimpleProperty
    public Object BottomRightTopLeft() {
        return GradientDrawable.Orientation.BR_TL;
    }

    @SimpleProperty
    public Object BottomToTop() {
        return GradientDrawable.Orientation.BOTTOM_TOP;
    }

    @SimpleProperty
    public Object BottomLeftTopRight() {
        return GradientDrawable.Orientation.BL_TR;
    }

    @SimpleFunction
    public void SetTintColor(Object color) {
        // Tints getDrawable(); with no background a plain color is set on the view, as SetColor does.
        Drawable drawable = getDrawable();
        if (drawable == null) Global.getLastView(View.class).setBackgroundColor(DefaultUtils.parseColor(color));
        else drawable.setTint(DefaultUtils.parseColor(color));
    }

    /**
     * Requires the current background, after getDrawable, to be a GradientDrawable; with no
     * background or another drawable type this call throws.
     */
    @SimpleFunction
    public void SetStroke(int width, Object color) {
        ((GradientDrawable) getDrawable()).setStroke(width, DefaultUtils.parseColor(color));
    }

    @SimpleFunction
    public PropGroup BuildProps() {
        // Gathers the values recorded through PropertiesBuilder.add; LinearMetrics and
        // StackMetrics feed the same static builder.
        return PropertiesBuilder.build();
    }

    @SimpleFunction
    public void SetFileSource(String fileSource) {
        // A nine-patch is set as the background directly; any other source goes to
        // Images.loadBackground, which would replace a nine-patch with its raw bitmap.
        if (Builder.isNinePatch(fileSource)) {
            Global.getLastView(View.class).setBackground(Builder.getNinePatchDrawable(fileSource));
        } else {
            Images.loadBackground(fileSource, Global.getLastView(View.class));
        }
    }

    @SimpleFunction
    public void SetColor(Object color) {
        Drawable drawable = getDrawable();
        int colorInt = DefaultUtils.parseColor(color);

        // With no background the view gets a plain color; a gradient or color drawable is
        // recolored in place; any other drawable, such as a bitmap, is left as it is.
        if (drawable == null) {
            Global.getLastView(View.class).setBackgroundColor(colorInt);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(colorInt);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(colorInt);
        }
    }

    /**
     * Same GradientDrawable requirement as SetStroke; DefaultUtils.parseColors supplies the color
     * array.
     */
    @SimpleFunction
    public void SetColors(Object colors) {
        ((GradientDrawable) getDrawable()).setColors(DefaultUtils.parseColors(colors));
    }

    /**
     * Shared by the functions above: a ripple background yields its first layer, so color and tint
     * calls change that layer and keep the ripple.
     */
    public static Drawable getDrawable() {
        Drawable drawable = Global.getLastView(View.class).getBackground();
        if (drawable instanceof RippleDrawable) {
            return ((RippleDrawable) drawable).getDrawable(0);
        }
        return drawable;
    }
}
