/*
 * Helpers for placing and showing views and for loading pictures with Picasso. Picture paths pass
 * through MediaUtils.getFilePath first. The loaded bitmap then either goes to a ScaledTarget after
 * being scaled by its factor, or becomes a view's background.
 */
package io.soltezo.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Form;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

public class ViewUtils {

    public static void addToContainer(AndroidViewComponent container, View view) {
        ViewGroup viewGroup = (ViewGroup) container.getView();
        // The container's view must hold a ViewGroup as its first child; the new view is added to
        // that child, not to the container's view itself.
        ViewGroup surfaceGroup = (ViewGroup) viewGroup.getChildAt(0);
        surfaceGroup.addView(view);
    }

    public static void changeWidgetVisibility(View view, boolean visible) {
        if (view != null) {
            // GONE frees the layout space a hidden view took; a null view is ignored.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void SetImagePicture(String picturePath, final ScaledTarget target, Drawable placeholderImage) {
        Picasso
                .with(Form.getActiveForm())
                .load(MediaUtils.getFilePath(picturePath))
                .placeholder(placeholderImage)
                .transform(new Transformation() {
                    int desiredWidth = 0;

                    @Override
                    public Bitmap transform(Bitmap source) {
                        // Both sides are multiplied by the target's factor and truncated, e.g. a
                        // 300x200 bitmap with factor 2 becomes 600x400.
                        desiredWidth = (int) ((float) source.getWidth() * target.getScaleSize());
                        int height = (int) ((float) source.getHeight() * target.getScaleSize());
                        Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, height, false);
                        // With a factor of 1, createScaledBitmap may hand back the source itself,
                        // so the original is recycled only when a distinct copy was made.
                        if (result != source) {
                            source.recycle();
                        }
                        return result;
                    }

                    @Override
                    public String key() {
                        // Picasso reads the key before transform runs, so it names the factor.
                        return "resizedImage" + target.getScaleSize();
                    }
                }).into(target);
    }

    public static void SetPicture(String picturePath, final View view) {
        Picasso.with(Form.getActiveForm()).load(MediaUtils.getFilePath(picturePath)).into(new Target() {
            // Picasso holds targets weakly: the view's tag keeps this one while the load runs.
            { view.setTag(this); }

            @Override
            public void onBitmapLoaded (Bitmap bitmap, Picasso.LoadedFrom from) {
                // A loaded bitmap becomes the view's background, wrapped with the active form's
                // resources so the drawable takes their display density.
                BitmapDrawable background = new BitmapDrawable(Form.getActiveForm().getResources(), bitmap);
                view.setBackground(background);
            }

            @Override
            public void onBitmapFailed (Drawable errorDrawable) {
                // On failure the platform's notification error icon is shown as the background
                // instead.
                view.setBackgroundResource(android.R.drawable.stat_notify_error);
            }

            @Override
            public void onPrepareLoad (Drawable placeHolderDrawable) {}
        });
    }
}
