/*
 * These Robolectric tests use native graphics and need no list. The first test checks that the
 * Picasso transform scales by the image's ratio, cuts corners by its radius and builds a cache
 * key. The second checks that the Glide transform's id follows the image's radius and scale mode,
 * and that the three scale modes exclude one another. The third checks how asset names map to file
 * paths, which depends on whether a normal screen or a companion screen was built.
 */
package io.soltezo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;

import io.soltezo.utils.MediaUtils;
import io.soltezo.widgets.utils.Images;
import io.soltezo.widgets.view.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rules of the media classes that need no list: transforms, scale modes, paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaRulesTest {

    @Test
    public void picassoTransformScalesRoundsAndKeys() {
        Image image = new Image(Robolectric.buildActivity(Form.class).setup().get());
        image.setScaleRatio(0.5f);
        image.setImageRadius(8);
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Images.PicassoTransform transform = new Images.PicassoTransform(image);
        // The key joins the scale ratio and the radius: a ratio of 0.5 and a radius of 8 give
        // "transform0.5x8".
        assertEquals("transform0.5x8", transform.key()); // Picasso reads it before transform

        // A 200 x 100 source at ratio 0.5 becomes 100 x 50, and the source is recycled. The corner
        // pixel (0, 0) is transparent because of the radius, while the centre (50, 25) stays red.
        Bitmap result = transform.transform(source);
        assertEquals(100, result.getWidth());
        assertEquals(50, result.getHeight());
        assertTrue(source.isRecycled());
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(Color.RED, result.getPixel(50, 25));

        // With ratio 1 and radius 0 there is nothing to do, so the same bitmap instance comes
        // back.
        image.setScaleRatio(1);
        image.setImageRadius(0);
        Bitmap same = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        assertSame(same, new Images.PicassoTransform(image).transform(same));
    }

    @Test
    public void radiusGlideTransformIdAndExclusiveScaleModes() {
        Image image = new Image(Robolectric.buildActivity(Form.class).setup().get());
        // A new Image starts in center-inside mode, so its id ends in "inside".
        assertTrue(image.isCenterInside());
        image.setImageRadius(6);
        Images.RadiusGlideTransform transform = new Images.RadiusGlideTransform(image);
        assertEquals(Images.RadiusGlideTransform.class.getName() + "x6inside", transform.getId());

        // Turning crop on clears the other two modes, and the id switches to "crop".
        image.setCenterCrop(true);
        assertEquals(Images.RadiusGlideTransform.class.getName() + "x6crop", transform.getId());
        assertFalse(image.isCenterInside() || image.isFit());
        // Fit also yields the "inside" suffix, so the id tells apart only crop and everything
        // else.
        image.setFit(true);
        assertEquals(Images.RadiusGlideTransform.class.getName() + "x6inside", transform.getId());
        assertFalse(image.isCenterCrop() || image.isCenterInside());
        image.setCenterInside(true);
        assertFalse(image.isCenterCrop() || image.isFit());
        // Turning center-inside off leaves no mode set at all.
        image.setCenterInside(false);
        assertFalse(image.isCenterCrop() || image.isFit() || image.isCenterInside());
    }

    @Test
    public void assetNamesBecomeAssetOrCompanionPaths() {
        // Only a bare file name counts as an asset; a URL, a file URI or a path with a folder does
        // not.
        assertTrue(MediaUtils.isAssetPath("pic.png"));
        assertFalse(MediaUtils.isAssetPath("http://127.0.0.1/pic.png"));
        assertFalse(MediaUtils.isAssetPath("file:///sdcard/pic.png"));
        assertFalse(MediaUtils.isAssetPath("images/pic.png"));

        // Once a Form has been built, asset names become android_asset URIs, and absolute paths
        // pass through unchanged.
        Robolectric.buildActivity(Form.class).setup();
        assertEquals("file:///android_asset/pic.png", MediaUtils.getFilePath("pic.png"));
        assertEquals("/data/pic.png", MediaUtils.getFilePath("/data/pic.png"));

        // Once a ReplForm has been built, asset names point into the Makeroid/assets folder on
        // external storage instead, and URLs still pass through.
        Robolectric.buildActivity(ReplForm.class).setup();
        assertEquals("file:///" + Environment.getExternalStorageDirectory() + "/Makeroid/assets/pic.png",
                MediaUtils.getFilePath("pic.png"));
        assertEquals("http://127.0.0.1/pic.png", MediaUtils.getFilePath("http://127.0.0.1/pic.png"));
    }
}
