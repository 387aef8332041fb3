/*
 * Image view that stores display settings for other code to read: one of three scale modes, a
 * corner radius, a placeholder string and a scale ratio. Setting any scale mode to true clears the
 * other two, so at most one is on. Setting one to false clears only that flag and can leave none
 * on.
 */
package io.soltezo.widgets.view;

import android.content.Context;
import android.widget.ImageView;

public class Image extends ImageView {
    boolean centerCrop;
    /**
     * Center-inside is the default, so a new view starts with exactly one mode set.
     */
    boolean centerInside = true;
    boolean fit;
    private int imageRadius;
    private String placeholder;
    /**
     * Starts at 1 and is stored as given, with no range check.
     */
    private float scaleRatio = 1;

    public Image(Context context) {
        super(context);
    }

    public int getImageRadius() {
        return this.imageRadius;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public float getScaleRatio() {
        return this.scaleRatio;
    }

    public boolean isCenterCrop() {
        return this.centerCrop;
    }

    public boolean isCenterInside() {
        return this.centerInside;
    }

    public boolean isFit() {
        return this.fit;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        if (centerCrop) {
            this.centerInside = false;
            this.fit = false;
        }
    }

    public void setCenterInside(boolean centerInside) {
        this.centerInside = centerInside;
        if (centerInside) {
            this.centerCrop = false;
            this.fit = false;
        }
    }

    public void setFit(boolean fit) {
        this.fit = fit;
        if (fit) {
            this.centerCrop = false;
            this.centerInside = false;
        }
    }

    public void setImageRadius(int radius) {
        this.imageRadius = radius;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setScaleRatio(float ratio) {
        this.scaleRatio = ratio;
    }
}
