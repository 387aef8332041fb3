package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's VerticalArrangement (a visible column container).

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.appinventor.components.annotations.SimpleProperty;

/**
 * A column of components. Its view is a FrameLayout whose first (only) child, a vertical
 * LinearLayout filling it, holds the children. AlignHorizontal: 1 left, 2 right, 3 center;
 * AlignVertical: 1 top, 2 center, 3 bottom.
 */
public class VerticalArrangement extends AndroidViewComponent implements ComponentContainer {

    private final FrameLayout frame;
    private final LinearLayout column;
    private int horizontalGravity = Gravity.LEFT;
    private int verticalGravity = Gravity.TOP;

    public VerticalArrangement(ComponentContainer container) {
        super(container);
        Activity context = container.$context();
        frame = new FrameLayout(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        frame.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.$add(this);
    }

    @Override
    public View getView() {
        return frame;
    }

    @Override
    public Activity $context() {
        return container.$context();
    }

    @Override
    public Form $form() {
        return container.$form();
    }

    @Override
    public void $add(AndroidViewComponent component) {
        component.applySize();
        column.addView(component.getView());
    }

    @SimpleProperty
    public void AlignHorizontal(int alignment) {
        // Any value other than 2 or 3 falls back to left in this stub, where App Inventor's
        // arrangement instead raises ErrorOccurred and keeps its alignment.
        horizontalGravity = alignment == 2 ? Gravity.RIGHT
                : alignment == 3 ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT;
        column.setGravity(horizontalGravity | verticalGravity);
    }

    @SimpleProperty
    public void AlignVertical(int alignment) {
        // Likewise, any other value gives top here rather than an ErrorOccurred.
        verticalGravity = alignment == 2 ? Gravity.CENTER_VERTICAL
                : alignment == 3 ? Gravity.BOTTOM : Gravity.TOP;
        column.setGravity(horizontalGravity | verticalGravity);
    }
}
