/*
 * These tests cover ZImage widgets in list rows. rows defines one ZLinear row holding one 40 x 40
 * ZImage per source, each with radius 4. The first test runs with Glide and checks scaled, rounded
 * bitmaps, GIFs and placeholders, plus blocks called from OnBindingRequest. The second stops Glide
 * from starting, so the widget falls back to Picasso for bitmaps and Ion for GIFs. Both tests
 * share the fields h and zImage, which each test sets before calling rows.
 */
package io.soltezo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.LinearMetrics;
import io.soltezo.widgets.ZImage;
import io.soltezo.widgets.ZLinear;
import io.soltezo.widgets.utils.Images;
import io.soltezo.widgets.view.Image;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** ZImage rows: Glide when it starts, else Picasso for bitmaps and Ion for GIFs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZImageTest {

    /**
     * Both fields are assigned at the start of each test and read by rows and image.
     */
    private ListHost h;
    private ZImage zImage;

    /** Rows of a ZLinear holding a 40 x 40 px ZImage (radius 4) per "source|placeholder". */
    private void rows(String... sources) {
        ZLinear linear = new ZLinear(h.form);
        LinearMetrics metrics = new LinearMetrics(h.form);
        h.list.Sync();
        linear.New("row", h.list.GetRootName(), linear.BuildProps());
        for (int i = 0; i < sources.length; i++) {
            // The metrics and radius are set again on every pass, so each New takes props built
            // from the values set just before it.
            metrics.Width(40);
            metrics.Height(40);
            zImage.LayoutMetrics(metrics.BuildProps());
            zImage.ImageRadius(4);
            // Only image0 uses ratio 0.5; every later image keeps full scale.
            zImage.ScaleRatio(i == 0 ? 0.5f : 1f);
            // The pipe is escaped because split takes a regex; a source without a pipe has no
            // placeholder.
            String[] source = sources[i].split("\\|");
            zImage.Source(source[0]);
            if (source.length > 1) {
                zImage.Placeholder(source[1]);
            }
            zImage.New("image" + i, "row", zImage.BuildProps());
        }
    }

    private Image image(int row, int i) {
        // row is the index of the row view, and i is the image's index within that row's group.
        return (Image) ((ViewGroup) h.row(row)).getChildAt(i);
    }

    private static Bitmap bitmap(Image image) {
        Drawable d = image.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** Red left half, blue right half, corners cut by the radius. */
    private static void assertPicture(Bitmap b, int w, int h) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
        // The red and blue checks sample a quarter and three quarters across, at mid height.
        assertEquals(Color.RED, b.getPixel(w / 4, h / 2));
        assertEquals(Color.BLUE, b.getPixel(w * 3 / 4, h / 2));
    }

    @Test
    public void glideShowsAssetsWithCornersScaleAndSetBlocks() throws Exception {
        h = new ListHost();
        zImage = new ZImage(h.form);
        String gif = Media.gif(new File(h.form.getCacheDir(), "dots.gif"), 4, 2);
        // Each row holds four images: an asset, a GIF, a failing source with an asset placeholder,
        // and an asset with a GIF placeholder.
        rows("pic.png", gif, "missing.png|pic.png", "pic.png|" + gif);
        Object[] loading = new Object[1];
        // a[0] is the 1-based position and a[2] the holder. The first binding of position 1
        // captures image3's drawable while it is still loading. Binding position 2 switches image0
        // to center crop with a green filter and sets its source again.
        h.on("OnBindingRequest", a -> {
            if ((Integer) a[0] == 1 && loading[0] == null) {
                h.list.SyncWidget("image3", (ListAdapter.ListHolder) a[2]);
                loading[0] = ((Image) h.list.GetLastSyncedWidget()).getDrawable();
            } else if ((Integer) a[0] == 2) {
                h.list.SyncWidget("image0", (ListAdapter.ListHolder) a[2]);
                zImage.SetCenterCrop(true);
                zImage.SetColorFilter(Color.GREEN);
                zImage.SetSource("pic.png");
            }
            return null;
        });
        h.build("a", "b");

        // 20 x 10 asset, fit into 40 x 40 at ratio 0.5; then crop to 20 x 20 in row 2
        Media.await("glide", () -> bitmap(image(0, 0)) != null && bitmap(image(1, 0)) != null
                && bitmap(image(1, 0)).getHeight() == 20);
        // The 20 x 10 asset is fit into 40 x 40, giving 40 x 20, then halved by ratio 0.5 to 20 x
        // 10. Cropping to 40 x 40 and halving gives the 20 x 20 of row 2.
        assertPicture(bitmap(image(0, 0)), 20, 10);
        assertPicture(bitmap(image(1, 0)), 20, 20);
        // The color filter comes from the SetColorFilter block run for position 2.
        assertNotNull(image(1, 0).getColorFilter());
        Media.await("gif", () -> image(0, 1).getDrawable() instanceof GifDrawable);
        assertEquals(40, image(0, 1).getDrawable().getIntrinsicWidth()); // 4 x 2 fit into 40 x 40
        // a source that fails leaves the placeholder (the same asset, unscaled)
        Media.await("placeholder", () -> bitmap(image(0, 2)) != null);
        // The placeholder keeps the asset's own width of 20 and is not fit or scaled.
        assertEquals(20, bitmap(image(0, 2)).getWidth());
        // a GIF placeholder is shown through Ion while Glide loads
        assertEquals("IonDrawable", loading[0].getClass().getSimpleName());
        Media.await("loaded", () -> bitmap(image(0, 3)) != null);
        // image3 has ratio 1, so the fit alone gives 40 x 20.
        assertPicture(bitmap(image(0, 3)), 40, 20);
    }

    @Test
    public void picassoAndIonWhenGlideCannotStart() throws Exception {
        h = new ListHost();
        // Glide starts again from the manifest; a GlideModule entry naming no class stops it.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is private, so it is called reflectively to drop Glide's existing instance.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Context app = h.form.getApplicationContext();
        Bundle meta = new Bundle();
        // The key names a class that does not exist, under the "GlideModule" value, so Glide's
        // manifest parsing fails when the ZImage below starts it.
        meta.putString("no.such.GlideModule", "GlideModule");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        zImage = new ZImage(h.form);
        // The metadata is cleared after that start so that the later Glide start can succeed.
        meta.clear();

        String gif = Media.gif(new File(h.form.getCacheDir(), "dots.gif"), 4, 2);
        // The third image's placeholder names an asset that does not exist.
        rows("pic.png", gif, "pic.png|none.png");
        h.build("a");
        View view = new View(h.form);
        // loadBackground is checked here on the Picasso path, next to the rows.
        Images.loadBackground("pic.png", view);
        System.gc(); // Picasso holds its targets weakly

        Media.await("picasso", () -> bitmap(image(0, 0)) != null);
        Media.await("background", () -> view.getBackground() != null);
        Media.await("unregistered placeholder", () -> bitmap(image(0, 2)) != null);
        // The Picasso path gives the same 20 x 10 result as Glide.
        assertPicture(bitmap(image(0, 0)), 20, 10);
        // Ion loads when the drawable is first drawn
        assertEquals("IonDrawable", image(0, 1).getDrawable().getClass().getSimpleName());
        Canvas canvas = new Canvas(Bitmap.createBitmap(ListHost.W, ListHost.H, Bitmap.Config.ARGB_8888));
        // The row is drawn on every poll. Once loaded, the GIF reports its own 4 px width, not
        // scaled.
        Media.await("ion", () -> {
            h.row(0).draw(canvas);
            return image(0, 1).getDrawable().getIntrinsicWidth() == 4;
        });
        new ZImage(h.form); // Glide starts again for later tests
    }
}
