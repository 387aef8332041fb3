package io.soltezo.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Black on a light background, white on a dark one, judged by perceived brightness
     * (0.299 R + 0.587 G + 0.114 B); alpha is ignored.
     */
    public static int getContrastColor(int background) {
        double brightness = 0.299 * Color.red(background)
                + 0.587 * Color.green(background)
                + 0.114 * Color.blue(background);
        return brightness >= 128 ? Color.BLACK : Color.WHITE;
    }
}
