package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's Notifier.

import android.widget.Toast;

import com.google.appinventor.components.annotations.SimpleFunction;

/**
 * Shows short messages to the user.
 */
public class Notifier extends AndroidNonvisibleComponent {

    public Notifier(ComponentContainer container) {
        super(container.$form());
    }

    /** Shows the notice as a Toast. */
    @SimpleFunction
    public void ShowAlert(String notice) {
        Toast.makeText(form, notice, Toast.LENGTH_LONG).show();
    }
}
