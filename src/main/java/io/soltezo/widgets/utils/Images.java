/*
 * Loads images and backgrounds into views from media files, choosing the library at runtime. Glide
 * is used when init found it usable; otherwise Picasso handles still images and Ion handles GIFs.
 * AddPlaceholder registers placeholders by name into a shared static map, and loadImage looks them
 * up by the Image's placeholder name. Drawable entries become library placeholders, while GIF path
 * entries are played through Ion during the load. Scaling and rounded corners come from the
 * Image's settings and are applied by the two transformation classes, whose keys carry those
 * settings so cached results differ per setting.
 */
package io.soltezo.widgets.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.View;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.appinventor.components.runtime.Form;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import io.soltezo.utils.MediaUtils;
import io.soltezo.widgets.view.Image;

@SuppressWarnings("deprecation")
public class Images {


    /**
     * Maps a placeholder name to either a GIF file path or the result of MediaUtils.getDrawable.
     * It is created on the first AddPlaceholder call, so loadImage relies on that having run
     * before it looks a name up here.
     */
    private static ArrayMap<String, Object> placeholders;

    /**
     * Set by init; until init succeeds, loads go through Picasso and Ion.
     */
    private static boolean useGlide = false;


    public static void AddPlaceholder(String key) {

        if (placeholders == null) {
            placeholders = new ArrayMap<>();
        }
        // A name already registered keeps its first entry; only names ending in ".gif" store a
        // path, so Ion can play them as animations.
        if (!placeholders.containsKey(key)) {
            if (key.endsWith(".gif"))
                placeholders.put(key, MediaUtils.getFilePath(key));
            else
                placeholders.put(key, MediaUtils.getDrawable(key));
        }
    }

    public static void init() {

        // Any exception from Glide setup leaves useGlide false, so later loads use Picasso and Ion
        // instead.
        try {
            Glide.get(Form.getActiveForm()).setMemoryCategory(MemoryCategory.NORMAL);
            useGlide = true;
        } catch (Exception ignored) {
            useGlide = false;
        }
    }

    /**
     * Sets the view's background from a media file once the image arrives; the call itself returns
     * at once.
     */
    public static void loadBackground(final String name, final View view) {


        String path = MediaUtils.getFilePath(name);
        if (useGlide) {

            Glide.with(view.getContext().getApplicationContext()).load(path).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                    view.setBackground(resource);
                }
            });

        } else {

            Picasso.with(view.getContext().getApplicationContext()).load(path).into(new Target() {
                // Picasso holds targets weakly: the view's tag keeps this one while the load runs.
                { view.setTag(this); }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }

                // A failed load leaves the current background as it is.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });


        }
    }


    /**
     * Picks Glide or Picasso/Ion, then GIF or still-image handling, and applies the Image's scale
     * mode, radius and placeholder to the request.
     */
    public static void loadImage(String name, final Image image) {

        String path = MediaUtils.getFilePath(name);

        // GIF handling is chosen from the file name's suffix only, not its contents.
        boolean gif = path.endsWith(".gif");

        if (useGlide) {

            final Context context = image.getContext().getApplicationContext();


            if (gif) {

                GifRequestBuilder requestBuilder = Glide.with(context).load(path).asGif();

                // Fit and centre-inside both map to Glide's fitCenter; with no mode set, no
                // scaling call is added.
                if (image.isFit() || image.isCenterInside())
                    requestBuilder = requestBuilder.fitCenter();
                else if (image.isCenterCrop())
                    requestBuilder = requestBuilder.centerCrop();

                // Only Drawable placeholders are used for GIFs under Glide; a registered GIF path
                // is ignored here.
                if (image.getPlaceholder() != null) {

                    final Object placeholder = placeholders.get(image.getPlaceholder());

                    if (placeholder instanceof Drawable) {
                        requestBuilder = requestBuilder.placeholder((Drawable) placeholder);
                    }
                }


                requestBuilder.into(image);

            } else {

                // sizeMultiplier scales the requested size by the Image's scale ratio, so 0.5 asks
                // for half the width and height.
                BitmapRequestBuilder requestBuilder = Glide.with(context).load(path).asBitmap().sizeMultiplier(image.getScaleRatio());

                // Rounding is chained after fit or crop so corners are cut on the final bitmap.
                // With neither mode set, no transformation is added, so the radius is not applied
                // on this path.
                if (image.isFit() || image.isCenterInside()) {
                    if (image.getImageRadius() > 0) {
                        requestBuilder = requestBuilder.transform(new MultiTransformation<>(new FitCenter(context), new RadiusGlideTransform(image)));
                    } else {
                        requestBuilder = requestBuilder.transform(new FitCenter(context));
                    }
                } else if (image.isCenterCrop()) {
                    if (image.getImageRadius() > 0) {
                        requestBuilder = requestBuilder.transform(new MultiTransformation<>(new CenterCrop(context), new RadiusGlideTransform(image)));
                    } else {
                        requestBuilder = requestBuilder.transform(new CenterCrop(context));
                    }
                }

                if (image.getPlaceholder() != null) {

                    final Object placeholder = placeholders.get(image.getPlaceholder());

                    if (placeholder instanceof Drawable) {
                        requestBuilder.placeholder((Drawable) placeholder).into(image);
                    } else if (placeholder != null) {


                        // Non-drawable placeholders are file paths (e.g. GIFs), shown through Ion while loading
                        requestBuilder.into(new BitmapImageViewTarget(image) {
                            @Override
                            public void onLoadStarted(final Drawable placeholderDrawable) {
                                super.onLoadStarted(placeholderDrawable);

                                // super.onLoadStarted first sets Glide's own placeholder, then Ion
                                // loads the placeholder file into the same view.
                                Ion.with(context).load((String) placeholder).intoImageView(image);
                            }

                        });
                    } else requestBuilder.into(image);
                } else requestBuilder.into(image);
            }


        } else {

            // GIFs without Glide go to Ion, which is given only a Drawable placeholder; a path
            // placeholder is dropped.
            if (gif) {

                if (image.getPlaceholder() != null) {

                    final Object placeholder = placeholders.get(image.getPlaceholder());
                    if (placeholder instanceof Drawable) {
                        Ion.with(image).placeholder((Drawable) placeholder).load(path);
                    } else {
                        Ion.with(image).load(path);
                    }
                } else Ion.with(image).load(path);


            } else {
                // fit sizes the request to the view's measured bounds, which Picasso requires
                // before centerCrop or centerInside can be used.
                RequestCreator requestCreator = Picasso.with(image.getContext()).load(path).fit();

                // The transformation is only added when it changes something: a ratio below 1 or a
                // positive radius.
                if (image.getScaleRatio() < 1 || image.getImageRadius() > 0) {
                    requestCreator = requestCreator.transform(new PicassoTransform(image));

                }

                if (image.isCenterCrop())
                    requestCreator = requestCreator.centerCrop();
                else if (image.isCenterInside()) {
                    requestCreator = requestCreator.centerInside();
                }

                if (image.getPlaceholder() != null) {
                    Object placeHolder = placeholders.get(image.getPlaceholder());

                    if (placeHolder instanceof Drawable) {

                        requestCreator.placeholder((Drawable) placeHolder).into(image);
                    } else if (placeHolder instanceof String) {

                        // Ion shows the GIF placeholder first. noPlaceholder stops Picasso from
                        // clearing the view before its bitmap arrives, and noFade swaps straight
                        // to the result.
                        Ion.with(image).load((String) placeHolder);
                        requestCreator.noFade().noPlaceholder().into(image);
                    } else requestCreator.into(image);
                } else {

                    requestCreator.into(image);
                }
            }
        }
    }


    /**
     * Picasso transformation that scales a bitmap down by the Image's ratio and then cuts rounded
     * corners, reading both settings from the Image each time it runs.
     */
    public static class PicassoTransform implements com.squareup.picasso.Transformation {

        private final Image image;

        String key = "";

        public PicassoTransform(Image image) {
            this.image = image;
            // Picasso reads the key before transform runs, so it carries the ratio and radius that
            // make each variant: ratio 0.5 with radius 8 gives "transform0.5x8".
            key = "transform" + image.getScaleRatio() + "x" + image.getImageRadius();
        }

        @Override
        public Bitmap transform(Bitmap source) {

            Bitmap scaledBitmap;

            int width;

            int height;

            // Ratios of 1 or more leave the size as it is; 0.5 turns 400 by 300 into 200 by 150,
            // truncating odd pixels.
            if (image.getScaleRatio() < 1) {

                width = (int) (source.getWidth() * image.getScaleRatio());

                height = (int) (source.getHeight() * image.getScaleRatio());

                scaledBitmap = Bitmap.createScaledBitmap(source, width, height, false);

                // Picasso expects the source to be recycled whenever a different bitmap is
                // returned.
                if (source != scaledBitmap) {
                    source.recycle();
                }
            } else {
                scaledBitmap = source;
                width = source.getWidth();
                height = source.getHeight();
            }

            final Bitmap result;

            if (image.getImageRadius() > 0) {

                result = Bitmap.createBitmap(width, height, scaledBitmap.getConfig());

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels
                // only where the mask is opaque, leaving the corners transparent.
                canvas.drawRoundRect(0f, 0f, width, height, image.getImageRadius(), image.getImageRadius(), paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(scaledBitmap, 0, 0, paint);

                if (result != scaledBitmap) {

                    scaledBitmap.recycle();
                }

            } else {
                result = scaledBitmap;
            }


            return result;
        }


        @Override
        public String key() {
            return key;
        }
    }


    /**
     * Glide transformation that cuts rounded corners into the bitmap after fit or crop has run.
     */
    public static class RadiusGlideTransform extends BitmapTransformation {

        private final Image image;

        public RadiusGlideTransform(Image image) {
            super(image.getContext().getApplicationContext());
            this.image = image;
        }

        @Override
        public String getId() {

            // Glide caches by this id, so it carries the radius and whether the fit or crop
            // variant ran; radius 8 under crop gives the class name followed by "x8crop".
            return getClass().getName() + "x" + image.getImageRadius() + (image.isFit() || image.isCenterInside() ? "inside" : "crop");
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

            int width = toTransform.getWidth();
            int height = toTransform.getHeight();

            if (toTransform == null) {
                return null;
            }

            // The output keeps the input's size, ignoring outWidth and outHeight, and reuses a
            // pooled ARGB_8888 bitmap of that size when one is free.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The clamped shader paints the input's pixels through the rounded rectangle, so only
            // the area inside the corners receives the image.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);

            canvas.drawRoundRect(0f, 0f, width, height, image.getImageRadius(), image.getImageRadius(), paint);

            return result;
        }
    }


}
