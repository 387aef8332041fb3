/*
 * Renders a view's current on-screen content into an ARGB_8888 bitmap and writes it to a file in a
 * chosen Bitmap.CompressFormat, reporting the outcome through the Save or Error event.
 * SaveComponentImage casts the format and hands off to captureAndSave. captureAndSave first
 * secures write permission, then resolves the target to an Android View, draws it onto a canvas,
 * prepares a fresh file with processPath and compresses into it. The format properties and
 * GetFormatFor supply the CompressFormat values the save function expects.
 */
package io.soltezo.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.PermissionResultHandler;

import io.soltezo.recyclerview.RecyclerExtension;

import java.io.File;
import java.io.FileOutputStream;

@DesignerComponent(
        nonVisible = true,
        version = 1,
        category = ComponentCategory.EXTENSION,
        iconName = "aiwebres/icon.png")
@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.WRITE_EXTERNAL_STORAGE,android.permission.READ_EXTERNAL_STORAGE")
public class ZScreenShot extends AndroidNonvisibleComponent implements Component {
    public ZScreenShot(ComponentContainer container) {
        super(container.$form());

    }

    @SimpleFunction
    public void SaveComponentImage(final Object component, final String outPath, final Object format, final int quality) {
        // The format argument must be a Bitmap.CompressFormat, such as one returned by the format
        // properties or GetFormatFor. Any other object makes this cast throw ClassCastException
        // before permission is checked.
        captureAndSave(component, outPath, (Bitmap.CompressFormat) format, quality);
    }

    private void captureAndSave(final Object component, final String outPath, final Bitmap.CompressFormat format, final int quality) {
        // While write permission is denied, it asks and re-enters on a grant, so the check runs
        // again before any capture; a refusal raises PermissionDenied.
        if (form.isDeniedPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            form.askPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionResultHandler() {
                @Override
                public void HandlePermissionResponse(String permission, boolean granted) {
                    if (granted) captureAndSave(component, outPath, format, quality);
                    else form.dispatchPermissionDeniedEvent(ZScreenShot.this, "SaveComponentImage", permission);
                }
            });
        } else {
            // A plain View is drawn directly, and a RecyclerExtension contributes its public
            // recycler field. Other nonvisible components yield no view, so nothing is saved and
            // no event fires. Any remaining object is cast to AndroidViewComponent.
            View view = null;
            if (component instanceof View) view = (View) component;
            else if (component instanceof RecyclerExtension)
                view = ((RecyclerExtension) component).recycler;
            else if (component instanceof AndroidNonvisibleComponent)
                view = null;
            else view = ((AndroidViewComponent) component).getView();
            if (view != null) {
                // The bitmap takes the view's current laid-out size. A view that has not been
                // measured yet has width or height 0, which makes createBitmap throw here, outside
                // the try block.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                try {
                    String savePath = outPath;
                    // Unless the path ends with the literal two characters .*, the enum name is
                    // appended as the extension, so /sdcard/shot with PNG becomes
                    // /sdcard/shot.PNG.
                    if (!outPath.endsWith(".*"))
                        savePath += "." + format.name();
                    // If processPath returns null, the FileOutputStream constructor throws, and
                    // the catch below turns that into the Error event.
                    File file = processPath(savePath);
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        bitmap.compress(format, quality, outputStream);
                        outputStream.flush();
                    }
                    bitmap.recycle();
                    // Save reports the path with any appended extension, not the outPath the
                    // caller passed.
                    Save(savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    Error();
                }
            }
        }
    }

    /**
     * Makes sure the parent directory exists and returns a newly created empty file at path, or
     * null when creation fails. A directory that cannot be made raises Error, but processing still
     * continues.
     */
    private File processPath(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists()) if (!dir.mkdirs()) Error();
        if (!file.exists()) {
            try {
                return file.createNewFile() ? file : null;
            } catch (Exception e) {
                e.printStackTrace();
                Error();
            }
        } else {
            // An existing file is deleted and the method re-enters, so compression writes into a
            // newly created file.
            file.delete();
            return processPath(path);
        }
        return null;
    }

    @SimpleFunction
    public Object GetFormatFor(String f) {
        // Upper-cases the name first, so png maps to PNG. A name that is not a CompressFormat
        // constant makes valueOf throw IllegalArgumentException.
        return Bitmap.CompressFormat.valueOf(f.toUpperCase());
    }

    @SimpleProperty
    public Object PNGFormat() {
        return Bitmap.CompressFormat.PNG;
    }

    @SimpleProperty
    public Object JPEGFormat() {
        return Bitmap.CompressFormat.JPEG;
    }


    @SimpleProperty
    public Object WEBPFormat() {
        return Bitmap.CompressFormat.WEBP;
    }

    @SimpleProperty
    public String ExternalStorageDirectory() {
        // The trailing separator lets a block append a file name directly, e.g. this directory
        // followed by shot.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    @SimpleEvent
    public void Save(String Path) {
        EventDispatcher.dispatchEvent(this, "Save", new Object[]{Path});
    }

    @SimpleEvent
    public void Error() {
        EventDispatcher.dispatchEvent(this, "Error", new Object[]{});
    }
}
