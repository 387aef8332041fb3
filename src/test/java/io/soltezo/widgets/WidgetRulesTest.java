/*
 * Checks row-widget rules that need no list. BuildProps keeps one pending group of properties: a
 * property of another component replaces it, and a build empties it. ViewBase fills keys missing
 * from the given properties from its defaults, and the defaults group is left empty. DefaultUtils
 * reads colours and numbers from text, Kawa numbers, symbols and plain Java numbers, and
 * ColorUtils picks a contrasting black or white. rawNinePatch and png make a small .9.png in code,
 * which NinePatchChunk reads back here and WidgetsListTest uses as a background file.
 */
package io.soltezo.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import gnu.mapping.SimpleSymbol;
import gnu.math.DFloNum;
import gnu.math.IntNum;

import io.soltezo.utils.ColorUtils;
import io.soltezo.widgets.base.ViewBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ua.talrelix.graphics.ninepatch.ImageLoadingResult;
import ua.talrelix.graphics.ninepatch.NinePatchChunk;

/** Rules of the row widgets that need no list: property staging, defaults, parsing, nine-patch. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Test
    public void propertiesBuilderStartsANewGroupForAnotherOwnerAndAfreshAfterBuild() {
        Form form = Robolectric.buildActivity(Form.class).setup().get();
        ZLabel label = new ZLabel(form);
        ZCard card = new ZCard(form);
        // The label's pending text is dropped when the card's Radius starts a group for the card.
        label.Text("dropped");
        card.Radius(3);
        // The label's Text in turn replaces the card's pending group, so Radius(3) is lost and the
        // label group holds only Text and Bold.
        label.Text("kept");
        label.Bold(true);
        PropGroup group = label.BuildProps();
        assertSame(label, group.getComponent());
        assertEquals(2, group.size());
        assertEquals("kept", group.get(PropertiesKeys.Label.Text));
        assertEquals(true, group.get(PropertiesKeys.Label.FontBold));
        // Building the label emptied the pending state, so the card builds an empty group that
        // names no component.
        PropGroup empty = card.BuildProps();
        assertTrue(empty.isEmpty());
        assertNull(empty.getComponent());
        // After a build, a new property starts a fresh group for its own component.
        card.Radius(3);
        assertSame(card, card.BuildProps().getComponent());
    }

    @Test
    public void widgetDefaultsFillMissingKeysAndAreUsedOnce() {
        // Only Alpha and Clickable are defaults; Enabled exists only in the given properties.
        final PropGroup defaults = new PropGroup();
        defaults.put(PropertiesKeys.Commons.Alpha, 0.5f);
        defaults.put(PropertiesKeys.Commons.Clickable, true);
        ViewBase widget = new ViewBase() {
            @Override
            public PropGroup getDefaultProps() {
                return defaults;
            }
        };
        PropGroup props = new PropGroup();
        props.put(PropertiesKeys.Commons.Alpha, 0.9f);
        props.put(PropertiesKeys.Commons.Enabled, false);
        // Given keys win over defaults: Alpha stays 0.9 rather than 0.5, Clickable comes from the
        // defaults and Enabled stays false.
        widget.setProperties(props);
        assertEquals(0.9f, widget.getProp(PropertiesKeys.Commons.Alpha, Float.class), 0f);
        assertTrue(widget.getProp(PropertiesKeys.Commons.Clickable, Boolean.class));
        assertFalse(widget.getProp(PropertiesKeys.Commons.Enabled, Boolean.class));
        // The defaults group is emptied by setProperties, so a second call would find no defaults.
        assertTrue(defaults.isEmpty());
    }

    @Test
    public void defaultUtilsParseTextIntNumAndDFloNum() {
        // Six hex digits get an opaque alpha added (0xFF336699); eight digits keep the alpha
        // given, 0x80 here.
        assertEquals(0xFF336699, DefaultUtils.parseColor("#336699"));
        assertEquals(0x80FF0000, DefaultUtils.parseColor("#80FF0000"));
        // A Kawa IntNum and a plain Java int are both taken as the ARGB value itself.
        assertEquals(0xFF00FF00, DefaultUtils.parseColor(IntNum.make(0xFF00FF00)));
        assertEquals(Color.BLUE, DefaultUtils.parseColor(Color.BLUE));
        // A YailList may mix text and IntNum entries; each is parsed as one colour, in order.
        assertArrayEquals(new int[]{Color.BLACK, Color.WHITE},
                DefaultUtils.parseColors(YailList.makeList(Arrays.asList("#000000", IntNum.make(Color.WHITE)))));
        assertEquals(12, (int) DefaultUtils.parseInt("12"));
        assertEquals(7, (int) DefaultUtils.parseInt(IntNum.make(7)));
        // A DFloNum of 2.9 becomes 2: the fraction is dropped, not rounded.
        assertEquals(2, (int) DefaultUtils.parseInt(new DFloNum(2.9)));
        assertEquals(1.5f, DefaultUtils.parseFloat("1.5"), 0f);
        assertEquals(2.5f, DefaultUtils.parseFloat(new DFloNum(2.5)), 0f);
        // parseFloat takes text, DFloNum and IntNum alike, 3 becoming 3.0.
        assertEquals(3f, DefaultUtils.parseFloat(IntNum.make(3)), 0f);
        // No value gives null rather than zero, which is why the other results are unboxed by
        // cast.
        assertNull(DefaultUtils.parseInt(null));
        // White gets black as its contrast, and a dark colour gets white.
        assertEquals(Color.BLACK, ColorUtils.getContrastColor(Color.WHITE));
        assertEquals(Color.WHITE, ColorUtils.getContrastColor(0xFF202060));
    }

    @Test
    public void plainDoublesAreReadAsNumbers() {
        // A boxed Java double is read as a number as well: 2.5 stays 2.5 as a float, and 2.9 drops
        // to 2 as an int.
        assertEquals(2.5f, DefaultUtils.parseFloat(2.5), 0f);
        assertEquals(2, (int) DefaultUtils.parseInt(2.9));
    }

    @Test
    public void aSymbolColourIsReadByItsName() {
        // A Kawa symbol is read by its name, so "red" gives Color.RED.
        assertEquals(Color.RED, DefaultUtils.parseColor(new SimpleSymbol("red")));
    }

    /**
     * A raw 8x6 .9.png: stretch marks at x 3-4 (top) and y 2 (left), content marks at x 2-5
     * (bottom) and y 1-3 (right); written as PNG and read back as App Inventor would.
     */
    static Bitmap rawNinePatch() {
        // The 6 x 4 red body sits inside a one-pixel transparent border that holds the black
        // marks; the rest of the border stays transparent.
        Bitmap raw = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        raw.eraseColor(Color.TRANSPARENT);
        for (int x = 1; x < 7; x++) {
            for (int y = 1; y < 5; y++) {
                raw.setPixel(x, y, Color.RED);
            }
        }
        // Top-row marks at x 3 and 4 give the horizontal stretch area.
        raw.setPixel(3, 0, Color.BLACK);
        raw.setPixel(4, 0, Color.BLACK);
        // One left-column mark at y 2 gives the vertical stretch area.
        raw.setPixel(0, 2, Color.BLACK);
        // Bottom-row marks at x 2 to 5 give the horizontal content area.
        for (int x = 2; x <= 5; x++) {
            raw.setPixel(x, 5, Color.BLACK);
        }
        // Right-column marks at y 1 to 3 give the vertical content area.
        for (int y = 1; y <= 3; y++) {
            raw.setPixel(7, y, Color.BLACK);
        }
        return raw;
    }

    static byte[] png(Bitmap bitmap) {
        // Encodes the bitmap as PNG bytes in memory; this class reads them back, and
        // WidgetsListTest writes them to a file.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void ninePatchChunkReadsStretchMarksAndPaddingFromAMadeNinePatchPng() {
        // The bitmap goes through PNG bytes and BitmapFactory, so the chunk is made from a decoded
        // image rather than from the bitmap built in memory.
        Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(png(rawNinePatch())));
        ImageLoadingResult result = NinePatchChunk.createChunkFromRawBitmap(decoded);

        // The marked border is cut off: 8 x 6 becomes 6 x 4, and the top-left pixel is the first
        // red one.
        assertEquals(6, result.bitmap.getWidth());
        assertEquals(4, result.bitmap.getHeight());
        assertEquals(Color.RED, result.bitmap.getPixel(0, 0));
        // Padding comes from the content marks less the border. x 2-5 becomes 1-4 of 6, leaving 1
        // on the left and 6 - 5 = 1 on the right. y 1-3 becomes 0-2 of 4, leaving 0 at the top and
        // 4 - 3 = 1 at the bottom.
        assertEquals(new Rect(1, 0, 1, 1), result.chunk.padding);

        // Header after the flag and counts (2 x divs, 2 y divs, 3 x 3 regions): offsets of the x
        // and y divs, padding left/right/top/bottom, offset of the colours; then x divs, y divs
        // and one "no colour" hint per region.
        byte[] bytes = result.chunk.toBytes();
        // Byte 0 is not checked. Bytes 1 to 3 are the counts: 2 x divs, 2 y divs and 9 region
        // colours.
        assertArrayEquals(new byte[]{2, 2, 9}, Arrays.copyOfRange(bytes, 1, 4));
        int[] ints = new int[(bytes.length - 4) / 4];
        // Everything after the four leading bytes is read as ints in the platform's native byte
        // order.
        ByteBuffer.wrap(bytes, 4, bytes.length - 4).order(ByteOrder.nativeOrder()).asIntBuffer().get(ints);
        // Offsets: x divs start at 4 + 7 x 4 = 32 bytes, y divs at 32 + 2 x 4 = 40, and colours at
        // 40 + 2 x 4 = 48. The x divs 2-4 come from raw x 3-4 minus the border, end exclusive, and
        // the y divs 1-2 from raw y 2. Padding 1, 1, 0, 1 follows, then nine hints of 1.
        assertArrayEquals(new int[]{32, 40, 1, 1, 0, 1, 48, 2, 4, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1}, ints);
    }
}
