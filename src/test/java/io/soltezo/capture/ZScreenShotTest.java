/*
 * Exercises ZScreenShot through a subclass that records its Save and Error events in a list. It
 * checks written files by their leading signature bytes and by their decoded pixel size. NATIVE
 * graphics mode makes Robolectric really draw and encode the bitmaps. The permission tests deny
 * WRITE_EXTERNAL_STORAGE, then answer the request through the form's onRequestPermissionsResult.
 */
package io.soltezo.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.VerticalArrangement;

import io.soltezo.ListHost;
import io.soltezo.animations.ZAnimator;
import io.soltezo.widgets.ZLinear;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** ZScreenShot draws a component, a view or the list into an image file and reports it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZScreenShotTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * These are the standard leading signature bytes of PNG and JPEG files.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Form form;
    private VerticalArrangement column;
    private ZScreenShot shot;
    /** "Save path" or "Error", in the order raised. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        form = Robolectric.buildActivity(Form.class).setup().get();
        column = new VerticalArrangement(form);
        new Button(column).Text("Shot");
        shadowOf(Looper.getMainLooper()).idle();
        shot = recorder(form);
    }

    private ZScreenShot recorder(Form form) {
        // Granting up front lets SaveComponentImage write at once; the permission tests deny it
        // again afterwards.
        shadowOf(form.getApplication()).grantPermissions(WRITE);
        return new ZScreenShot(form) {
            @Override
            public void Save(String path) {
                events.add("Save " + path);
            }

            @Override
            public void Error() {
                events.add("Error");
            }
        };
    }

    /**
     * Asserts that a single read returns all n bytes, so a short file fails here.
     */
    private static byte[] head(File file, int n) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] b = new byte[n];
            assertEquals(n, in.read(b));
            return b;
        }
    }

    @Test
    public void savesComponentViewAndFormatsIntoNewFolders() throws IOException {
        // Neither a nor b exists yet, so the save must create both folders.
        String base = tmp.getRoot() + "/a/b/shot";
        shot.SaveComponentImage(column, base, shot.PNGFormat(), 100);
        // The format's name is appended in upper case as the extension.
        File png = new File(base + ".PNG");
        assertEquals(Arrays.asList("Save " + png), events);
        assertArrayEquals(PNG, head(png, 4));
        View view = column.getView();
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The decoded image matches the view's laid-out size.
        assertEquals(view.getWidth(), decoded.getWidth());
        assertEquals(view.getHeight(), decoded.getHeight());

        // A View is passed instead of a component, and the format is looked up by a name in any
        // letter case.
        shot.SaveComponentImage(view, base, shot.GetFormatFor("jpeg"), 80);
        assertArrayEquals(JPEG, head(new File(base + ".JPEG"), 3));
        shot.SaveComponentImage(view, base, shot.GetFormatFor("WebP"), 80);
        // A WebP file is a RIFF container: "RIFF" at byte 0 and "WEBP" at byte 8.
        byte[] webp = head(new File(base + ".WEBP"), 12);
        assertEquals("RIFF", new String(webp, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WEBP", new String(webp, 8, 4, StandardCharsets.US_ASCII));
        assertEquals(shot.JPEGFormat(), shot.GetFormatFor("Jpeg"));
        assertTrue(shot.ExternalStorageDirectory().endsWith(File.separator));
    }

    @Test
    public void savesTheListAtItsLaidOutSize() throws IOException {
        ListHost host = new ListHost();
        host.list.Sync();
        ZLinear row = new ZLinear(host.form);
        row.New("row", host.list.GetRootName(), row.BuildProps());
        host.build("one", "two");
        String base = tmp.getRoot() + "/list";
        // The recorder is built on the list's form but writes into the same events list. The image
        // size is the W x H at which ListHost lays the list out.
        recorder(host.form).SaveComponentImage(host.list, base, shot.PNGFormat(), 100);
        assertEquals(Arrays.asList("Save " + base + ".PNG"), events);
        byte[] bytes = Files.readAllBytes(new File(base + ".PNG").toPath());
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(ListHost.W, decoded.getWidth());
        assertEquals(ListHost.H, decoded.getHeight());
    }

    @Test
    public void keepsStarPathsAndReplacesAnExistingFile() throws IOException {
        // A path ending in ".*" is used as given, with no extension added.
        File star = new File(tmp.getRoot(), "kept.*");
        shot.SaveComponentImage(column, star.getPath(), shot.JPEGFormat(), 90);
        assertArrayEquals(JPEG, head(star, 3));
        // The existing file's text is overwritten by PNG data, and its path is reported.
        File old = tmp.newFile("old.PNG");
        Files.write(old.toPath(), "not an image".getBytes(StandardCharsets.US_ASCII));
        shot.SaveComponentImage(column, tmp.getRoot() + "/old", shot.PNGFormat(), 100);
        assertArrayEquals(PNG, head(old, 4));
        assertEquals(Arrays.asList("Save " + star, "Save " + old), events);
    }

    @Test
    public void aFolderThatCannotBeMadeRaisesError() throws IOException {
        // A plain file named blocker makes blocker/sub impossible to create as a folder.
        File blocker = tmp.newFile("blocker");
        shot.SaveComponentImage(column, blocker + "/sub/shot", shot.PNGFormat(), 100);
        assertTrue(events.contains("Error"));
        assertFalse(events.toString().contains("Save"));
        assertFalse(new File(blocker, "sub").exists());
    }

    @Test
    public void aNonVisibleComponentWritesNothing() {
        // ZAnimator has no view, so no file is written and no event is raised.
        shot.SaveComponentImage(new ZAnimator(form), tmp.getRoot() + "/none", shot.PNGFormat(), 100);
        assertTrue(events.isEmpty());
        assertEquals(0, tmp.getRoot().list().length);
    }

    @Test
    public void asksForWritePermissionAndSavesOnTheAnswer() {
        // With the permission denied, the call asks for it instead of saving.
        shadowOf(form.getApplication()).denyPermissions(WRITE);
        String base = tmp.getRoot() + "/asked";
        shot.SaveComponentImage(column, base, shot.PNGFormat(), 100);
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        assertTrue(events.isEmpty());
        assertFalse(new File(base + ".PNG").exists());

        shadowOf(form.getApplication()).grantPermissions(WRITE);
        // A granted answer carries out the pending save, with the same path.
        form.onRequestPermissionsResult(request.requestCode, new String[]{WRITE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("Save " + base + ".PNG"), events);
        assertTrue(new File(base + ".PNG").length() > 0);
    }

    @Test
    public void aRefusedWritePermissionIsNotAskedAgain() {
        shadowOf(form.getApplication()).denyPermissions(WRITE);
        shot.SaveComponentImage(column, tmp.getRoot() + "/refused", shot.PNGFormat(), 100);
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        form.onRequestPermissionsResult(request.requestCode, new String[]{WRITE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The last request is still the first one, so the refusal starts no new request and raises
        // no event.
        assertSame(request, shadowOf(form).getLastRequestedPermission());
        assertTrue(events.isEmpty());
    }
}
