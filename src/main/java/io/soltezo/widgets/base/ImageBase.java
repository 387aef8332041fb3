/*
 * Builds an Image view and, after the base props, applies tint, scaling, corner radius,
 * placeholder and source props in turn. The source is loaded last, once the other settings are on
 * the widget.
 */
package io.soltezo.widgets.base;

import android.content.Context;
import android.graphics.PorterDuff;

import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;
import io.soltezo.widgets.utils.Images;
import io.soltezo.widgets.view.Image;

public class ImageBase extends WidgetBase<Image> {

    @Override
    public void onApplyProps(Image widget) {
        super.onApplyProps(widget);

        if (askProp(PropertiesKeys.Image.ColorFilter)) {
            // SRC_IN keeps the image's alpha but replaces its colors with the parsed color, so the
            // whole image is tinted one color.
            widget.setColorFilter(DefaultUtils.parseColor(getLastAskedProp(Object.class)), PorterDuff.Mode.SRC_IN);
        }

        if (askProp(PropertiesKeys.Image.CenterCrop)) {
            widget.setCenterCrop(getLastAskedProp(Boolean.class));
        }

        if (askProp(PropertiesKeys.Image.CenterInside)) {
            widget.setCenterInside(getLastAskedProp(Boolean.class));
        }

        if (askProp(PropertiesKeys.Image.Fit)) {
            widget.setFit(getLastAskedProp(Boolean.class));
        }

        if (askProp(PropertiesKeys.Image.ScaleRatio)) {
            widget.setScaleRatio(getLastAskedProp(Float.class));
        }

        if (askProp(PropertiesKeys.Image.ImageRadius)) {
            widget.setImageRadius(getLastAskedProp(Integer.class));
        }

        if (askProp(PropertiesKeys.Image.Placeholder)) {
            // The placeholder path is set on the widget and also registered through
            // Images.AddPlaceholder.
            widget.setPlaceholder(getLastAskedProp(String.class));
            Images.AddPlaceholder(getLastAskedProp(String.class));
        }

        // With no Source, nothing is loaded and the widget keeps what the earlier settings gave
        // it.
        if (askProp(PropertiesKeys.Image.Source))
            Images.loadImage(getLastAskedProp(String.class), widget);
    }

    @Override
    public Image onViewCreate(Context context) {

        return new Image(context);
    }
}
