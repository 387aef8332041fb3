package com.google.appinventor.components.runtime.util;

// Stand-in for the App Inventor platform's media loader (assets and files).

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.google.appinventor.components.runtime.Form;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens media named as a blocks value does: "file:///android_asset/x" or a bare name "x" is the
 * asset x, "file:///path" and "/path" are files.
 */
public final class MediaUtil {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String FILE_PREFIX = "file://";

    private MediaUtil() {
    }

    /** True for a path (plain or file://) on external storage. */
    public static boolean isExternalFile(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith(FILE_PREFIX)) {
            path = path.substring(FILE_PREFIX.length());
        }
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith(external + "/") || path.startsWith("/sdcard/");
    }

    public static InputStream openMedia(Form form, String mediaPath) throws IOException {
        if (mediaPath == null) {
            throw new IOException("No media path");
        }
        if (mediaPath.startsWith(ASSET_PREFIX)) {
            return form.getAssets().open(mediaPath.substring(ASSET_PREFIX.length()));
        }
        if (mediaPath.startsWith(FILE_PREFIX)) {
            return new FileInputStream(mediaPath.substring(FILE_PREFIX.length()));
        }
        if (mediaPath.startsWith("/")) {
            return new FileInputStream(mediaPath);
        }
        return form.getAssets().open(mediaPath);
    }

    /** The image at the path; IOException when it cannot be read or decoded. */
    public static BitmapDrawable getBitmapDrawable(Form form, String mediaPath) throws IOException {
        InputStream in = openMedia(form, mediaPath);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + mediaPath);
        }
        return new BitmapDrawable(form.getResources(), bitmap);
    }
}
