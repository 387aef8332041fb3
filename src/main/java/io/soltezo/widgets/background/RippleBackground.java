/*
 * Wraps a content drawable in an Android ripple whose mask is a rounded rectangle, so touch
 * feedback stays inside the same corners as the background. create turns a single color into a
 * ColorStateList and a single radius into the mask. The active form is reported as the event
 * dispatch delegate.
 */
package io.soltezo.widgets.background;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;

import java.util.Arrays;

public class RippleBackground extends RippleDrawable implements Component {

    public RippleBackground(ColorStateList color, Drawable content, Drawable mask) {
        super(color, content, mask);
    }

    public static RippleBackground create(int color, Drawable content, int radius) {
        return new RippleBackground(getColorStateList(color), content, getShapeDrawable(radius));
    }

    private static ColorStateList getColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    // Rounded mask that keeps the ripple inside the corners
    private static Drawable getShapeDrawable(int radius) {
        // All eight entries get the same radius, which gives each of the four corners equal x and
        // y radii; for example, 10 rounds every corner by 10.
        float radii[] = new float[8];
        Arrays.fill(radii, radius);

        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setAntiAlias(true);

        return shapeDrawable;
    }

    @Override
    public HandlesEventDispatching getDispatchDelegate() {
        return Form.getActiveForm();
    }
}
