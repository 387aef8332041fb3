/*
 * Caches the active form's primary and accent colors, plus a text color that contrasts with its
 * background, in static fields that widgets use as defaults. The getters return 0 until
 * onInitialize runs.
 */
package io.soltezo.widgets.defaults;

import com.google.appinventor.components.runtime.Form;

import io.soltezo.utils.ColorUtils;

public class MaterialDefault {

    private static int primaryColor,
        accentColor,
        defaultTextColor;

    public static int getAccentColor() {
        return accentColor;
    }

    public static int getDefaultTextColor() {
        return defaultTextColor;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }

    public static void onInitialize() {
        // initialize material default
        if (defaultTextColor == 0) {
            primaryColor = Form.getActiveForm().PrimaryColor();
            accentColor = Form.getActiveForm().AccentColor();
            defaultTextColor = ColorUtils.getContrastColor(Form.getActiveForm().BackgroundColor());
        }
    }
}
