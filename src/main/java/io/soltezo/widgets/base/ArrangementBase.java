/*
 * Builds a LinearLayout and, after the base props, applies arrangement props to it: Direction sets
 * the orientation and defaults to vertical when absent, and each gravity key is applied only when
 * set.
 */
package io.soltezo.widgets.base;

import android.content.Context;
import android.widget.LinearLayout;

import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.ObjectUtils;

public class ArrangementBase extends WidgetBase<LinearLayout> {

    @Override
    public void onApplyProps(LinearLayout widget) {
        super.onApplyProps(widget);
        widget.setOrientation(ObjectUtils.requireNonNullElse(getProp(PropertiesKeys.Arrangement.Direction, Integer.class), LinearLayout.VERTICAL));
        // Each askProp check is followed by getLastAskedProp, which reads the value of the key
        // that was just checked.
        if (askProp(PropertiesKeys.Arrangement.HorizontalGravity)) {
            widget.setHorizontalGravity(getLastAskedProp(Integer.class));
        }

        if (askProp(PropertiesKeys.Arrangement.VerticalGravity)) {
            widget.setVerticalGravity(getLastAskedProp(Integer.class));
        }
    }

    @Override
    public LinearLayout onViewCreate(Context context) {
        return new LinearLayout(context);
    }
}
