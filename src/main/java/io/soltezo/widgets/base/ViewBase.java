package io.soltezo.widgets.base;

import android.content.Context;
import android.view.View;

/**
 * A plain View; only the common properties of WidgetBase apply.
 */
public class ViewBase extends WidgetBase<View> {

    @Override
    public View onViewCreate(Context context) {
        return new View(context);
    }
}
