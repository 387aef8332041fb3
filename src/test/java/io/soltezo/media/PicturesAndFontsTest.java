/*
 * These tests cover ViewUtils loading pictures into view backgrounds and scaled targets, placing
 * views in containers and switching their visibility. They also cover MediaUtils looking up
 * typefaces and drawables, including the flow for the external-storage read permission. Pictures
 * load asynchronously, so the tests poll with Media.await before they assert anything. The second
 * test writes a font and a GIF into the companion's assets folder so that the lookups have files
 * to find.
 */
package io.soltezo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import io.soltezo.ListHost;
import io.soltezo.utils.MediaUtils;
import io.soltezo.utils.ScaledTarget;
import io.soltezo.utils.ViewUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** ViewUtils pictures and containers; MediaUtils typefaces, drawables and the read permission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesAndFontsTest {

    /**
     * This returns null until a BitmapDrawable background has been set, which gives await
     * something to poll on.
     */
    private static Bitmap background(View view) {
        Drawable d = view.getBackground();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void viewUtilsSetPicturesAndPlaceViews() {
        ListHost h = new ListHost();
        View view = new View(h.form);
        View broken = new View(h.form);
        // The "pic.png" asset is 20 px wide with blue at (15, 5). A missing asset should end with
        // an error drawable as the background.
        ViewUtils.SetPicture("pic.png", view);
        ViewUtils.SetPicture("missing.png", broken);
        System.gc(); // Picasso holds its targets weakly
        Media.await("picture", () -> background(view) != null && broken.getBackground() != null);
        assertEquals(20, background(view).getWidth());
        assertEquals(Color.BLUE, background(view).getPixel(15, 5));
        // On failure, the background is built from the platform's stat_notify_error resource.
        assertEquals(android.R.drawable.stat_notify_error, shadowOf(broken.getBackground()).getCreatedFromResId());

        final Object[] got = new Object[2];
        // This target asks for scale size 2, so the 20 x 10 asset arrives as 40 x 20. It also
        // records the placeholder handed to onPrepareLoad.
        ScaledTarget doubled = new ScaledTarget() {
            public int getScaleSize() {
                return 2;
            }

            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                got[1] = bitmap;
            }

            public void onBitmapFailed(Drawable errorDrawable) {
            }

            public void onPrepareLoad(Drawable placeholder) {
                got[0] = placeholder;
            }
        };
        ColorDrawable waiting = new ColorDrawable(Color.GRAY);
        ViewUtils.SetImagePicture("pic.png", doubled, waiting);
        Media.await("scaled", () -> got[1] != null);
        // The placeholder given to SetImagePicture reaches onPrepareLoad as the same instance.
        assertSame(waiting, got[0]);
        assertEquals("40x20", ((Bitmap) got[1]).getWidth() + "x" + ((Bitmap) got[1]).getHeight());

        View added = new View(h.form);
        // addToContainer puts the view inside the column's first child, not directly in the
        // column's own view.
        ViewUtils.addToContainer(h.column, added);
        assertSame(((ViewGroup) h.column.getView()).getChildAt(0), added.getParent());
        ViewUtils.changeWidgetVisibility(added, false);
        assertEquals(View.GONE, added.getVisibility());
        ViewUtils.changeWidgetVisibility(added, true);
        assertEquals(View.VISIBLE, added.getVisibility());
        // A null view is accepted without throwing.
        ViewUtils.changeWidgetVisibility(null, false);
    }

    @Test
    public void mediaUtilsLoadFontsAndDrawablesAskingToReadExternalFiles() throws Exception {
        ListHost h = new ListHost();
        // a missing font: a copy of one the machine has, put in the companion's assets folder
        File assets = new File(Environment.getExternalStorageDirectory(), "Makeroid/assets");
        assets.mkdirs();
        try (InputStream font = Typeface.class.getResourceAsStream("/fonts/AndroidClock.ttf")) {
            Files.copy(font, new File(assets, "clock.ttf").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A font found in the assets folder yields a typeface other than DEFAULT. An unknown name
        // falls back to Typeface.DEFAULT rather than null.
        Typeface clock = MediaUtils.getTypeface("clock.ttf");
        assertNotNull(clock);
        assertNotSame(Typeface.DEFAULT, clock);
        assertSame(Typeface.DEFAULT, MediaUtils.getTypeface("nowhere.ttf"));

        // An asset decodes to a 20 px wide BitmapDrawable, and a missing asset yields null.
        assertEquals(20, ((BitmapDrawable) MediaUtils.getDrawable("pic.png")).getBitmap().getWidth());
        assertNull(MediaUtils.getDrawable("missing.png"));

        // an external file while reading is denied: the permission is asked, a refusal reported
        String external = "file://" + new File(assets, "dots.gif").getPath();
        // Media.gif writes a 4 x 2 GIF, and the final assert reads that width of 4 back.
        Media.gif(new File(assets, "dots.gif"), 4, 2);
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // While reading is not granted, getDrawable returns null and asks for the permission. The
        // request code is taken from the shadow so the same request can be answered.
        assertNull(MediaUtils.getDrawable(external));
        int request = shadowOf(h.form).getLastRequestedPermission().requestCode;
        // Answering that request with a denial raises PermissionDenied with the form, "Picture"
        // and the permission.
        h.form.onRequestPermissionsResult(request, new String[]{read}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(h.form, "Picture", read), Arrays.asList(h.events("PermissionDenied").get(0)));

        // After the grant, the same path decodes to the 4 px wide bitmap.
        shadowOf(h.form.getApplication()).grantPermissions(read);
        assertEquals(4, ((BitmapDrawable) MediaUtils.getDrawable(external)).getBitmap().getWidth());
    }
}
