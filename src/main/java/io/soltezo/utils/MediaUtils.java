/*
 * Resolves fonts, drawables and picture paths for the active form from app assets or external
 * storage. For an external file whose read permission was denied, the two loaders request the
 * permission and return null; the permission callback then calls the loader again. In every other
 * case they load directly. getFilePath turns a bare asset name into a file URI whose base depends
 * on whether the companion is running.
 */
package io.soltezo.utils;

import android.Manifest;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.PermissionResultHandler;
import com.google.appinventor.components.runtime.util.MediaUtil;

import java.io.File;
import java.io.IOException;

public class MediaUtils {

    /**
     * Tries the packaged asset first, then a file on external storage, and falls back to
     * Typeface.DEFAULT when the file cannot be read.
     */
    public static Typeface getTypeface(final String name) {
        Typeface typeface = null;

        final Form form = Form.getActiveForm();

        // If the file is on external storage and the read permission was denied, ask for it first
        if (MediaUtil.isExternalFile(name) && form.isDeniedPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Returns null at once on this path; getTypeface runs again only after the user grants
            // access, and a refusal raises the form's permission-denied event.
            form.askPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionResultHandler() {
                @Override
                public void HandlePermissionResponse(String permission, boolean granted) {
                    if (granted) {
                        getTypeface(name);
                    } else {
                        form.dispatchPermissionDeniedEvent(null, "Permission Required", permission);
                    }
                }
            });
        } else {
            try {
                typeface = Typeface.createFromAsset(form.$context().getAssets(), name);
            } catch (Exception e) {
                // Do nothing, file may be external
            }

            // Check if a file has a given name on External Storage
            try {
                if (typeface == null) {
                    String filename = name.contains("external_comps") ? name.replace("file:///", "") : Environment.getExternalStorageDirectory() + "/Makeroid/assets/" + name;
                    File f = new File(filename);
                    typeface = Typeface.createFromFile(f);
                }
            } catch (Exception e2) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    public static Drawable getDrawable(final String name) {
        Drawable drawable = null;

        final Form form = Form.getActiveForm();

        if (MediaUtil.isExternalFile(name) && form.isDeniedPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            form.askPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionResultHandler() {
                @Override
                public void HandlePermissionResponse(String permission, boolean granted) {
                    if (granted) {
                        getDrawable(name);
                    } else {
                        form.dispatchPermissionDeniedEvent(null, "Picture", permission);
                    }
                }
            });
        } else {
            // A null name becomes an empty path; an IOException from loading leaves the result
            // null.
            String picturePath = name == null ? "" : name;

            try {
                drawable = MediaUtil.getBitmapDrawable(form, picturePath);
            } catch (IOException ioException) {}
        }
        return drawable;
    }

    // Check if the file has a http or file or just file name
    public static boolean isAssetPath(String path) {
        return !path.contains("http") && !path.contains("file:///") && !path.contains("/");
    }

    public static String getFilePath(String path) {
        if (MediaUtils.isAssetPath(path)) {
            if (RuntimeUtils.isCompanion()) {
                path = "file:///" + Environment.getExternalStorageDirectory() + "/Makeroid/assets/" + path;
            } else {
                path = "file:///android_asset/" + path;
            }
        }
        return path;
    }
}
