package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's TinyDB (values kept on the device).

import android.content.Context;

import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.runtime.util.YailDictionary;

import org.json.JSONArray;

/**
 * Keeps values under tags in the SharedPreferences file named by Namespace, each as JSON text
 * (a text "a@b.c" is stored as "\"a@b.c\"").
 */
public class TinyDB extends AndroidNonvisibleComponent {

    public static final String DEFAULT_NAMESPACE = "TinyDB1";

    private String namespace = DEFAULT_NAMESPACE;

    public TinyDB(ComponentContainer container) {
        super(container.$form());
    }

    @SimpleProperty
    public String Namespace() {
        return namespace;
    }

    @SimpleProperty
    public void Namespace(String namespace) {
        this.namespace = namespace;
    }

    @SimpleFunction
    public void StoreValue(String tag, Object valueToStore) {
        // A one-element JSON array gives the value's JSON text between its brackets.
        String array = new JSONArray().put(YailDictionary.toJsonValue(valueToStore)).toString();
        form.getSharedPreferences(namespace, Context.MODE_PRIVATE).edit()
                .putString(tag, array.substring(1, array.length() - 1)).commit();
    }
}
