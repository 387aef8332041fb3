package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's container interface (Form, arrangements).

import android.app.Activity;

/**
 * What a component is created with: the Activity, the Form, and a place for visible children.
 */
public interface ComponentContainer {
    Activity $context();

    Form $form();

    /** Adds a visible component's view, sized by its Width and Height. */
    void $add(AndroidViewComponent component);
}
