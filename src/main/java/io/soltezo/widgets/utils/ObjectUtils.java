/*
 * Returns the given value, or the fallback when it is null.
 */
package io.soltezo.widgets.utils;

public class ObjectUtils {


    public static <T> T requireNonNullElse(T t, T defaultValue) {
        return (t != null) ? t : defaultValue;
    }

}
