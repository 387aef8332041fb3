package com.google.appinventor.components.runtime.util;

// Stand-in for the App Inventor platform's list value of the blocks.

import java.util.ArrayList;
import java.util.Collection;

/**
 * A blocks list: a Java list of its items, indexed from 0 by {@link #getObject}; toString is its
 * JSON text.
 */
public class YailList extends ArrayList<Object> {

    public YailList() {
    }

    private YailList(Collection<?> items) {
        super(items);
    }

    /** A list of the given items, in their order. */
    public static YailList makeList(Collection<?> items) {
        return new YailList(items);
    }

    /** The item at the 0-based index. */
    public Object getObject(int index) {
        return get(index);
    }

    @Override
    public String toString() {
        return YailDictionary.toJsonValue(this).toString();
    }
}
