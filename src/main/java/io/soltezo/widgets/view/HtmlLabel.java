/*
 * Displays a string as plain text, or as styled text parsed from HTML when the flag is on; the
 * flag only affects later setLabelText calls.
 */
package io.soltezo.widgets.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

public class HtmlLabel extends TextView {
    private boolean htmlEnabled;

    public HtmlLabel(Context context) {
        super(context);
    }

    public void setHtmlEnabled(boolean enabled) {
        this.htmlEnabled = enabled;
    }

    public void setLabelText(String text) {
        if (htmlEnabled) {
            // API 24 added the mode argument, so older releases use the one-argument parse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                super.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                super.setText(Html.fromHtml(text));
            }
        } else {
            super.setText(text);
        }
    }
}
