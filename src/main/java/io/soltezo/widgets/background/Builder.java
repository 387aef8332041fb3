/*
 * Turns a background property group into an Android Drawable: a file image, decoded as a
 * nine-patch when the path ends in .9.png, or else a GradientDrawable built from color, gradient,
 * corner and border keys and optionally wrapped in a ripple. Callers go through with(widget),
 * which sets the shared instance's clickable flag from that widget, and then call build(props) on
 * what it returns. Because one static instance holds the flag, build uses the value from the
 * latest with call.
 */
package io.soltezo.widgets.background;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.MediaUtil;

import io.soltezo.utils.MediaUtils;
import io.soltezo.widgets.base.WidgetBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;
import io.soltezo.widgets.utils.ObjectUtils;

import ua.talrelix.graphics.ninepatch.NinePatchChunk;

import java.io.InputStream;

public class Builder {

    public static Builder INSTANCE;

    /**
     * Decides whether build adds the ripple; every with call rewrites it.
     */
    public boolean targetIsClickable;

    /**
     * Decodes the media file, opened through the active form, into a bitmap and builds the
     * nine-patch from it. Any exception yields null, which build returns as is.
     */
    public static NinePatchDrawable getNinePatchDrawable(String path) {
        try (InputStream in = MediaUtil.openMedia(Form.getActiveForm(), path)) {
            Bitmap bmp = BitmapFactory.decodeStream(in);
            return NinePatchChunk.create9PatchDrawable(Form.getActiveForm(), bmp, null);
        } catch (Exception fex) {
            return null;
        }
    }

    public static boolean isNinePatch(String path) {
        // Only the suffix is checked, after trimming whitespace: " bg.9.png " counts, but
        // "bg.9.PNG" does not.
        return path.trim().endsWith(".9.png");
    }

    public static Builder with(WidgetBase widgetBase) {
        if (INSTANCE == null) {
            INSTANCE = new Builder();
        }

        // A missing Clickable prop resets the flag to false, so a true value from an earlier
        // widget never carries over.
        if (widgetBase.getProp(PropertiesKeys.Commons.Clickable, Boolean.class) != null) {
            INSTANCE.targetIsClickable = (boolean) widgetBase.getProp(PropertiesKeys.Commons.Clickable, Boolean.class);
        } else {
            INSTANCE.targetIsClickable = false;
        }

        return INSTANCE;
    }

    public Drawable build(PropGroup props) {
        Drawable drawable;
        // When FileSource is set, every color, border and ripple key is ignored.
        if (props.containsKey(PropertiesKeys.Background.FileSource)) {
            String path = props.get(PropertiesKeys.Background.FileSource).toString();
            if (isNinePatch(path)) {
                drawable = getNinePatchDrawable(path);
            } else {
                drawable = MediaUtils.getDrawable(path);
            }
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (props.containsKey(PropertiesKeys.Background.Color)) {
                gradientDrawable.setColor(DefaultUtils.parseColor(props.get(PropertiesKeys.Background.Color)));
            }

            if (props.containsKey(PropertiesKeys.Background.Colors)) {
                // The orientation is read only when Colors is present, and it is cast directly, so
                // it must already be a GradientDrawable.Orientation value.
                if (props.containsKey(PropertiesKeys.Background.GradientOrientation)) {
                    gradientDrawable.setOrientation((GradientDrawable.Orientation) props.get(PropertiesKeys.Background.GradientOrientation));
                }
                gradientDrawable.setColors(DefaultUtils.parseColors(props.get(PropertiesKeys.Background.Colors)));
            }

            if (props.containsKey(PropertiesKeys.Background.BorderRadius)) {
                gradientDrawable.setCornerRadius(DefaultUtils.parseFloat(props.get(PropertiesKeys.Background.BorderRadius)));
            }

            // A stroke needs both keys; a width without a color, or a color without a width, draws
            // no border.
            if (props.containsKey(PropertiesKeys.Background.BorderColor) && props.containsKey(PropertiesKeys.Background.BorderWidth)) {
                gradientDrawable.setStroke(DefaultUtils.parseInt(props.get(PropertiesKeys.Background.BorderWidth)), DefaultUtils.parseColor(props.get(PropertiesKeys.Background.BorderColor)));
            }

            if (props.containsKey(PropertiesKeys.Background.RippleColor) && targetIsClickable) {

                // The ripple mask reuses BorderRadius so the ripple follows the rounded corners;
                // with no radius set it falls back to 0, which gives a square mask.
                drawable = RippleBackground.create(DefaultUtils.parseColor(props.get(PropertiesKeys.Background.RippleColor)), gradientDrawable, DefaultUtils.parseInt(ObjectUtils.requireNonNullElse(props.get(PropertiesKeys.Background.BorderRadius), 0)));
            } else {
                drawable = gradientDrawable;
            }
        }

        return drawable;
    }
}
