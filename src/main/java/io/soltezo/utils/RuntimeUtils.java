/*
 * True when the active form is a ReplForm, the companion case for these utilities.
 */
package io.soltezo.utils;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;

public class RuntimeUtils {
    public static boolean isCompanion() {
        return Form.getActiveForm() instanceof ReplForm;
    }
}
