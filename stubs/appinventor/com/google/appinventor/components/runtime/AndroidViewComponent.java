package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's base of visible components.

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.appinventor.components.annotations.SimpleProperty;

/**
 * A component with a view, placed in its container. A subclass builds its view in its
 * constructor and then calls container.$add(this). Width and Height take App Inventor's values:
 * -1 automatic (wrap content), -2 fill parent, other values are sizes in dp (in pixels in
 * compatibility mode).
 */
public abstract class AndroidViewComponent implements Component {

    public static final int LENGTH_PREFERRED = -1;
    public static final int LENGTH_FILL_PARENT = -2;

    protected final ComponentContainer container;
    private int width = LENGTH_PREFERRED;
    private int height = LENGTH_PREFERRED;

    protected AndroidViewComponent(ComponentContainer container) {
        this.container = container;
    }

    public abstract View getView();

    @Override
    public HandlesEventDispatching getDispatchDelegate() {
        return container.$form();
    }

    @SimpleProperty
    public void Width(int width) {
        this.width = width;
        applySize();
    }

    @SimpleProperty
    public void Height(int height) {
        this.height = height;
        applySize();
    }

    /** Gives the view layout params that carry Width and Height; containers call it on $add. */
    void applySize() {
        View view = getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, 0);
        }
        params.width = toPixels(width);
        params.height = toPixels(height);
        view.setLayoutParams(params);
    }

    private int toPixels(int length) {
        if (length == LENGTH_FILL_PARENT) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (length < 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (Form.getCompatibilityMode()) {
            return length;
        }
        return Math.round(length * getView().getResources().getDisplayMetrics().density);
    }
}
