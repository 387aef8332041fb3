/*
 * Converts loosely typed App Inventor block values into ints, floats and colour ints, and scales
 * sizes by screen density. These values can be strings, Kawa IntNum, DFloNum and SimpleSymbol,
 * Java numbers or YailLists. parseFloat and parseInt each fall back on the other for types they do
 * not handle directly. parseColors runs parseColor on every list item. getRealSize reads the
 * density from the active Form, so it and setTextSize need an active Form unless compatibility
 * mode is on.
 */
package io.soltezo.widgets.utils;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import gnu.mapping.SimpleSymbol;
import gnu.math.DFloNum;
import gnu.math.IntNum;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

public class DefaultUtils {


    /**
     * Scales a size by the display density of the active Form; compatibility mode and values of
     * zero or below pass through unchanged. The product is truncated: 10 at density 2.0 gives 20,
     * and 3 at density 1.5 gives 4.
     */
    public static int getRealSize(int input) {
        if (Form.getCompatibilityMode() || input <= 0) {
            return input;
        }
        else {

            return (int) (input * Form.getActiveForm().$context().getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Accepts a colour string, an IntNum, a SimpleSymbol (read by its name) or an Integer. A string
     * Color.parseColor cannot read throws IllegalArgumentException, and any other type throws
     * ClassCastException.
     */
    public static int parseColor(Object color) {
        int c;

        if (color instanceof String) {
            c = Color.parseColor(color.toString());
        }
        else if (color instanceof IntNum) {
            c = ((IntNum) color).intValue();
        }
        else if (color instanceof SimpleSymbol) {

            try {
                c = Color.parseColor(((SimpleSymbol) color).readResolve().toString());
            } catch (ObjectStreamException e) {
                // A symbol that cannot be resolved yields 0, the fully transparent colour.
                c = 0;
            }

        }
        else {
            c = (Integer) color;
        }

        return c;
    }


    /**
     * Anything other than a YailList gives null; a list gives one colour per item in list order,
     * and an item parseColor cannot read throws out of the whole call.
     */
    public static int[] parseColors(Object c) {
        int[] colors = null;

        if (c instanceof YailList) {

            final List<Integer> results = new ArrayList<Integer>();


            final YailList list = (YailList) c;

            // Both branches build the same array; the stream path is only taken above API level
            // 23, where java.util.stream is available.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                Arrays.stream(list.toArray()).forEach(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        results.add(DefaultUtils.parseColor(o));
                    }
                });

                colors = results.stream().mapToInt(new ToIntFunction<Integer>() {
                    @Override
                    public int applyAsInt(Integer value) {
                        return value;
                    }
                }).toArray();

            } else {

                Object[] array = list.toArray();
                int length = array.length;
                colors = new int[length];

                for (int i = 0; i < length; i++) {
                    colors[i] = parseColor(array[i]);
                }
            }

        }

        return colors;

    }

    /**
     * Null gives null. Strings that are not numbers throw NumberFormatException. Other numbers
     * give their float value; types not listed here are converted through parseInt.
     */
    public static Float parseFloat(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof String) {
            return Float.parseFloat(object.toString());
        } else if (object instanceof DFloNum) {
            return ((DFloNum) object).floatValue();
        } else if (object instanceof Float) {
            return (Float) object;
        } else if (object instanceof Number) {
            return ((Number) object).floatValue();
        } else {

            return Float.valueOf(parseInt(object));
        }
    }


    public static Integer parseInt(Object object) {

        if (object == null) {
            return null;
        } else if (object instanceof String) {
            // Only whole-number strings parse here, so "2.5" throws NumberFormatException.
            return Integer.parseInt(object.toString());
        } else if (object instanceof IntNum) {
            return ((IntNum) object).intValue();
        } else if (object instanceof Integer) {
            return (Integer) object;
        } else {
            // Other numbers go through parseFloat and the cast drops the fraction toward zero, so
            // 2.9 gives 2 and -2.9 gives -2.
            return (int) parseFloat(object).floatValue();
        }
    }


    /**
     * Only IntNum is accepted; any other type throws ClassCastException.
     */
    public static Integer parseIntNum(Object object) {
        return ((IntNum) object).intValue();
    }

    public static void setTextSize(TextView view, int size) {

        // The size is in the units getRealSize takes, so 14 becomes 28 pixels at density 2.0 and
        // stays 14 pixels in compatibility mode.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRealSize(size));
    }


}
