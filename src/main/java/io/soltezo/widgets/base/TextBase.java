/*
 * Builds and styles an HtmlLabel from a widget's property group. onViewCreate supplies a bare
 * HtmlLabel, and WidgetBase.build passes it to onApplyProps. onApplyProps first lets the base
 * class apply layout, padding, background and common flags, then applies the label settings in
 * order. Each optional setting calls askProp and then getLastAskedProp straight after it, so the
 * two calls must stay next to each other. Keys that are absent fall back to fixed values such as
 * size 14, at most 999 lines and START gravity.
 */
package io.soltezo.widgets.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import io.soltezo.utils.MediaUtils;
import io.soltezo.widgets.defaults.MaterialDefault;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;
import io.soltezo.widgets.utils.ObjectUtils;
import io.soltezo.widgets.view.HtmlLabel;

public class TextBase extends WidgetBase<HtmlLabel> {

    @Override
    public void onApplyProps(HtmlLabel view) {
        // Runs first so layout params, padding and background are in place before the
        // label-specific settings below.
        super.onApplyProps(view);

        view.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);

        // set html enabled
        if (this.askProp(PropertiesKeys.Label.Html)) {
            view.setHtmlEnabled(this.getLastAskedProp(Boolean.class));
        }

        // set text
        view.setLabelText(ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Label.Text, String.class), this.getName()));

        // set font type face
        if (this.askProp(PropertiesKeys.Label.FontTypeface)) {
            // Applied before the bold/italic block below, which reads view.getTypeface(), so any
            // style is built on this custom face.
            view.setTypeface(MediaUtils.getTypeface(this.getLastAskedProp(String.class)));
        }

        // set text color
        if (this.askProp(PropertiesKeys.Label.TextColor)) {
            view.setTextColor(DefaultUtils.parseColor(this.getLastAskedProp(Integer.class)));
        } else {
            // Falls back to the color MaterialDefault derived from the form background; it is 0 if
            // onInitialize has not run.
            view.setTextColor(MaterialDefault.getDefaultTextColor());
        }

        // set text size
        DefaultUtils.setTextSize(view, ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Label.FontSize, Integer.class), 14));

        // set max lines
        view.setMaxLines(ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Label.MaxLines, Integer.class), 999));

        // set min lines
        view.setMinLines(ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Label.MinLines, Integer.class), 1));

        // set label justification enabled
        if (this.askProp(PropertiesKeys.Label.Justify)
                && this.getLastAskedProp(Boolean.class) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Inter-word justification exists only from API 26 (Android O), so on older devices
            // the Justify key has no effect.
            view.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        // set marquee enabled
        if (this.askProp(PropertiesKeys.Label.Marquee)) {
            if (this.getLastAskedProp(Boolean.class)) {
                // A marquee only scrolls while the view is selected and on a single line, hence
                // the next two calls; setSingleLine also replaces the MaxLines value set above.
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setSelected(true);
                view.setSingleLine();
            }
        }

        // apply font styles
        if (this.askProp(PropertiesKeys.Label.FontBold) && this.askProp(PropertiesKeys.Label.FontItalic)) {
            // Both keys exist here: FontBold true with FontItalic false gives BOLD, and both false
            // leave the style unchanged.
            if (this.getProp(PropertiesKeys.Label.FontBold, Boolean.class) && this.getProp(PropertiesKeys.Label.FontItalic, Boolean.class)) {
                view.setTypeface(view.getTypeface(), Typeface.BOLD_ITALIC);
            } else if (this.getProp(PropertiesKeys.Label.FontBold, Boolean.class)) {
                view.setTypeface(view.getTypeface(), Typeface.BOLD);
            } else if (this.getProp(PropertiesKeys.Label.FontItalic, Boolean.class)) {
                view.setTypeface(view.getTypeface(), Typeface.ITALIC);
            }
        } else if (this.askProp(PropertiesKeys.Label.FontBold) && this.getLastAskedProp(Boolean.class)) {
            // Reached when at most one key exists; askProp is called again because the failed
            // check above may have left FontItalic as the consulted key.
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        } else if (this.askProp(PropertiesKeys.Label.FontItalic) && this.getLastAskedProp(Boolean.class)) {
            view.setTypeface(view.getTypeface(), Typeface.ITALIC);
        }

        // placing text with gravity
        view.setGravity(ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Label.Alignment, Integer.class), Gravity.START));

        // apply max width property
        if (this.askProp(PropertiesKeys.Label.MaxWidth)) {
            // Max width and height are applied only when set; otherwise no limit is imposed.
            view.setMaxWidth(this.getLastAskedProp(Integer.class));
        }

        // apply max height property
        if (this.askProp(PropertiesKeys.Label.MaxHeight)) {
            view.setMaxHeight(this.getLastAskedProp(Integer.class));
        }
    }

    @Override
    public HtmlLabel onViewCreate(Context context) {
        // Only creates the view; build applies the properties afterwards.
        return new HtmlLabel(context);
    }
}
