/*
 * Builds a button as a LinearLayout that holds an optional leading image, a label and an optional
 * trailing image, in that order. setProperties stores the props and then makes sure an
 * edge-metrics group with default margins exists. onViewCreate sets padding and elevation and,
 * unless a Background prop is given, a default rounded background in the primary color.
 * onApplyProps then sets gravity and adds the children. The default background reads Clickable
 * when the view is created, so it sees only props that were set by then.
 */
package io.soltezo.widgets.base;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.soltezo.widgets.background.RippleBackground;
import io.soltezo.widgets.defaults.MaterialDefault;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.ObjectUtils;
import io.soltezo.widgets.view.Image;

public class ButtonBase extends WidgetBase<LinearLayout> {

    /**
     * Reuses the EdgeMetrics group if present, or else creates and stores an empty one.
     * putIfAbsent then adds a margin of 4 only on sides not already set, so a caller's MarginTop
     * of 0 stays 0.
     */
    private void checkEdgeMetrics() {
        PropGroup propGroup;
        if (askProp(PropertiesKeys.Commons.EdgeMetrics)) {
            propGroup = getLastAskedProp(PropGroup.class);
        } else {
            propGroup = new PropGroup();
            setProp(PropertiesKeys.Commons.EdgeMetrics, propGroup);
        }

        propGroup.putIfAbsent(PropertiesKeys.LinearMetrics.MarginLeft, 4);
        propGroup.putIfAbsent(PropertiesKeys.LinearMetrics.MarginTop, 4);
        propGroup.putIfAbsent(PropertiesKeys.LinearMetrics.MarginRight, 4);
        propGroup.putIfAbsent(PropertiesKeys.LinearMetrics.MarginBottom, 4);
    }

    @Override
    public void onApplyProps(LinearLayout widget) {
        super.onApplyProps(widget);
        // Content is centered on both axes unless gravity props override it.
        widget.setHorizontalGravity(ObjectUtils.requireNonNullElse(getProp(PropertiesKeys.Arrangement.HorizontalGravity, Integer.class), Gravity.CENTER));
        widget.setVerticalGravity(ObjectUtils.requireNonNullElse(getProp(PropertiesKeys.Arrangement.VerticalGravity, Integer.class), Gravity.CENTER));

        if (askProp(PropertiesKeys.Button.LeadingImage)) {
            Image image = new ImageBase().setProperties(getLastAskedProp(PropGroup.class)).build();
            widget.addView(image);
            image.setContentDescription(getName() + "-leading");
        }

        TextView textView;
        // Without a Label group, the label is a bold TextView that shows the widget's name.
        if (askProp(PropertiesKeys.Button.Label)) {
            textView = new TextBase().setProperties(getLastAskedProp(PropGroup.class)).build();
        } else {
            textView = new TextView(getContext());
            textView.setText(getName());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Each content description is the widget name plus -leading, -label or -trailing; for
        // example, a widget named Save gets "Save-label".
        textView.setContentDescription(getName() + "-label");
        widget.addView(textView);


        if (askProp(PropertiesKeys.Button.TrailingImage)) {
            Image image = new ImageBase().setProperties(getLastAskedProp(PropGroup.class)).build();
            widget.addView(image);
            image.setContentDescription(getName() + "-trailing");
        }
    }

    @Override
    public LinearLayout onViewCreate(Context context) {
        LinearLayout widget = new LinearLayout(context);
        widget.setPadding(16, 16, 16, 16);
        widget.setElevation(4f);
        if (!askProp(PropertiesKeys.Commons.Background)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(MaterialDefault.getPrimaryColor());
            gradientDrawable.setCornerRadius(10f);
            // The ripple uses the accent color and a mask radius of 10, matching the 10f corner
            // radius; a missing or false Clickable gives the plain gradient.
            if (askProp(PropertiesKeys.Commons.Clickable) && getLastAskedProp(Boolean.class)) {
                widget.setBackground(RippleBackground.create(MaterialDefault.getAccentColor(), gradientDrawable, 10));
            } else {
                widget.setBackground(gradientDrawable);
            }
        }

        return widget;
    }

    @Override
    public WidgetBase<LinearLayout> setProperties(PropGroup props) {
        super.setProperties(props);

        checkEdgeMetrics();

        return this;
    }
}
