/*
 * Pairs a loaded bitmap with its parsed nine-patch chunk and turns them into a drawable that
 * stretches by the chunk's serialized bytes and padding when a chunk exists.
 */
package ua.talrelix.graphics.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class ImageLoadingResult {
    public final Bitmap bitmap;
    public final NinePatchChunk chunk;

    protected ImageLoadingResult(Bitmap bitmap, NinePatchChunk chunk) {
        this.bitmap = bitmap;
        this.chunk = chunk;
    }

    public NinePatchDrawable getNinePatchDrawable(Resources resources, String srcName) {
        NinePatchDrawable npDrawable = null;
        // With no bitmap the result is null; with no chunk the drawable gets no stretch data and
        // zero padding.
        if (this.bitmap != null) {
            if (this.chunk == null) {
                npDrawable = new NinePatchDrawable(resources, this.bitmap, null, new Rect(), srcName);
            } else {
                npDrawable = new NinePatchDrawable(resources, this.bitmap, this.chunk.toBytes(), this.chunk.padding, srcName);
            }
        }
        return npDrawable;
    }
}
