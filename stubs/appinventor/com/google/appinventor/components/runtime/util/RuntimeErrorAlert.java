package com.google.appinventor.components.runtime.util;

// Stand-in for the App Inventor platform's runtime-error dialog.

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a runtime error in an AlertDialog; its one button ends the screen.
 */
public final class RuntimeErrorAlert {

    private RuntimeErrorAlert() {
    }

    /** context is the Activity (the Form) that shows the dialog. */
    public static void alert(Object context, String message, String title, String buttonText) {
        final Activity activity = (Activity) context;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
