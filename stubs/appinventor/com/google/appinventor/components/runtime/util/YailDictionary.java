package com.google.appinventor.components.runtime.util;

// Stand-in for the App Inventor platform's dictionary value of the blocks.

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A blocks dictionary: an insertion-ordered map whose toString is its JSON text.
 */
public class YailDictionary extends LinkedHashMap<Object, Object> {

    /** JSON object text; keys are written as text, values as by {@link #toJsonValue}. */
    @Override
    public String toString() {
        return toJsonValue(this).toString();
    }

    /**
     * The org.json value of a blocks value: maps become objects, collections and arrays become
     * arrays, null becomes JSON null, texts, numbers and booleans stay, anything else is its text.
     */
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                } catch (org.json.JSONException e) {
                    // A non-finite number; JSON cannot hold it.
                    throw new IllegalArgumentException(e);
                }
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return value.toString();
    }
}
