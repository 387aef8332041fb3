package ua.talrelix.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Nine-patch chunk read from the one-pixel border of a raw (uncompiled) .9.png bitmap: opaque
 * black marks on the top and left edges are the stretch regions, those on the bottom and right
 * edges the content area that gives the padding.
 */
public class NinePatchChunk {

    /** Region colour hint meaning "draw the bitmap normally". */
    private static final int NO_COLOR = 0x00000001;
    private static final int BLACK = 0xFF000000;
    /** Size of the fixed header of Android's Res_png_9patch struct. */
    private static final int HEADER_SIZE = 32;

    public final Rect padding = new Rect();
    private final int[] xDivs;
    private final int[] yDivs;
    private final int numColors;

    private NinePatchChunk(int[] xDivs, int[] yDivs) {
        this.xDivs = xDivs;
        this.yDivs = yDivs;
        this.numColors = regions(xDivs) * regions(yDivs);
    }

    /**
     * Reads the border of a raw .9.png bitmap and returns the drawable of the bitmap without its
     * border, stretched and padded as the marks say.
     */
    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        return createChunkFromRawBitmap(bitmap).getNinePatchDrawable(context.getResources(), srcName);
    }

    /**
     * Splits a raw .9.png bitmap into the image without its border and the chunk its marks
     * describe. Without padding marks, the padding is the area outside the stretch regions.
     */
    public static ImageLoadingResult createChunkFromRawBitmap(Bitmap raw) {
        int width = raw.getWidth();
        int height = raw.getHeight();
        int[] top = new int[width - 2];
        int[] left = new int[height - 2];
        int[] bottom = new int[width - 2];
        int[] right = new int[height - 2];
        raw.getPixels(top, 0, width - 2, 1, 0, width - 2, 1);
        raw.getPixels(bottom, 0, width - 2, 1, height - 1, width - 2, 1);
        raw.getPixels(left, 0, 1, 0, 1, 1, height - 2);
        raw.getPixels(right, 0, 1, width - 1, 1, 1, height - 2);

        NinePatchChunk chunk = new NinePatchChunk(marks(top), marks(left));
        int[] horizontal = span(bottom, chunk.xDivs, width - 2);
        int[] vertical = span(right, chunk.yDivs, height - 2);
        chunk.padding.set(horizontal[0], vertical[0], horizontal[1], vertical[1]);

        Bitmap content = Bitmap.createBitmap(raw, 1, 1, width - 2, height - 2);
        return new ImageLoadingResult(content, chunk);
    }

    /**
     * Start (inclusive) and end (exclusive) of every run of black pixels.
     */
    private static int[] marks(int[] line) {
        List<Integer> divs = new ArrayList<>();
        boolean inMark = false;
        for (int i = 0; i < line.length; i++) {
            boolean black = line[i] == BLACK;
            if (black != inMark) {
                divs.add(i);
                inMark = black;
            }
        }
        if (inMark) {
            divs.add(line.length);
        }
        int[] result = new int[divs.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = divs.get(i);
        }
        return result;
    }

    /**
     * Padding before and after the content marks of a line, else around the stretch regions.
     */
    private static int[] span(int[] line, int[] divs, int length) {
        int[] content = marks(line);
        if (content.length == 0) {
            content = divs;
        }
        if (content.length == 0) {
            return new int[]{0, 0};
        }
        return new int[]{content[0], length - content[content.length - 1]};
    }

    /**
     * Number of regions the divs cut a line into, counted as Android's renderer counts them.
     */
    private static int regions(int[] divs) {
        if (divs.length == 0) {
            return 1;
        }
        return divs[0] == 0 ? divs.length : divs.length + 1;
    }

    /**
     * The chunk in Android's Res_png_9patch layout, in native byte order: the 32-byte header
     * (flag, div and colour counts, offsets, padding left/right/top/bottom), then the x divs, the
     * y divs and one colour hint per region.
     */
    public byte[] toBytes() {
        int xOffset = HEADER_SIZE;
        int yOffset = xOffset + 4 * xDivs.length;
        int colorsOffset = yOffset + 4 * yDivs.length;
        ByteBuffer buffer = ByteBuffer.allocate(colorsOffset + 4 * numColors).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) numColors);
        buffer.putInt(xOffset);
        buffer.putInt(yOffset);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(colorsOffset);
        for (int div : xDivs) {
            buffer.putInt(div);
        }
        for (int div : yDivs) {
            buffer.putInt(div);
        }
        for (int i = 0; i < numColors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
