/*
 * Picasso target that also supplies the whole-number factor ViewUtils scales bitmaps by.
 */
package io.soltezo.utils;

import com.squareup.picasso.Target;

public interface ScaledTarget extends Target {
    int getScaleSize();
}
