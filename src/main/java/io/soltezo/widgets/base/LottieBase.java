/*
 * Shows a Lottie animation in an ImageView and forwards its start, end and repeat events to the
 * linked ZLottie component. The JSON is read from a media file and parsed into a composition.
 * Speed, looping and frame range are applied, and the drawable is put on the view, only when that
 * result arrives. Each event reports the widget name, the list holder that contains the view and a
 * 1-based item position.
 */
package io.soltezo.widgets.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.MediaUtil;

import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.ZLottie;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LottieBase extends WidgetBase<ImageView> {

    @Override
    public void onApplyProps(ImageView view) {
        super.onApplyProps(view);

        LottieDrawable lottieDrawable = new LottieDrawable();

        if (askProp(PropertiesKeys.Lottie.Source)) {
            // The path is passed both as the file to read and as the composition's cache key.
            LottieCompositionFactory.fromJsonString(readJSONFromAsset(getLastAskedProp(String.class)), getLastAskedProp(String.class)).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    lottieDrawable.setComposition(composition);

                    if (askProp(PropertiesKeys.Lottie.AnimationSpeed)) {
                        lottieDrawable.setSpeed(DefaultUtils.parseFloat(getLastAskedProp(Object.class)));
                    }

                    // Looping is turned on only for a true LoopAnimation; otherwise the drawable
                    // keeps its default repeat count.
                    if (askProp(PropertiesKeys.Lottie.LoopAnimation) && getLastAskedProp(Boolean.class)) {
                        lottieDrawable.setRepeatCount(ValueAnimator.INFINITE);
                    }

                    // StartFrame and EndFrame bound the frames that are played; for example, 10
                    // and 50 play only frames 10 through 50.
                    if (askProp(PropertiesKeys.Lottie.StartFrame)) {
                        lottieDrawable.setMinFrame(DefaultUtils.parseInt(getLastAskedProp(Object.class)));
                    }

                    if (askProp(PropertiesKeys.Lottie.EndFrame)) {
                        lottieDrawable.setMaxFrame(DefaultUtils.parseInt(getLastAskedProp(Object.class)));
                    }

                    // The view gets the drawable only after the composition is set, so it shows no
                    // animation before this point.
                    view.setImageDrawable(lottieDrawable);
                }
            });
        }

        // The listener is attached whether or not a Source is set, before any composition exists.
        lottieDrawable.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // getAdapterPosition is 0-based, so the first row is reported as position 1.
                ListAdapter.ListHolder holder = ListAdapter.getHolder(view);
                ((ZLottie) getLinkedComponent()).AnimationStart(getName(), holder, holder.getAdapterPosition() + 1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ListAdapter.ListHolder holder = ListAdapter.getHolder(view);
                ((ZLottie) getLinkedComponent()).AnimationEnd(getName(), holder, holder.getAdapterPosition() + 1);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                ListAdapter.ListHolder holder = ListAdapter.getHolder(view);
                ((ZLottie) getLinkedComponent()).AnimationRepeat(getName(), holder, holder.getAdapterPosition() + 1);
            }
        });
    }

    @Override
    public ImageView onViewCreate(Context context) {
        return new ImageView(context);
    }

    /**
     * Reads the whole media file as UTF-8 text; an IOException is printed and gives null.
     */
    public String readJSONFromAsset(String path) {
        String json = null;
        try (InputStream is = MediaUtil.openMedia(Form.getActiveForm(), path)) {
            // available() and one read() may both stop short of the end, so it reads until -1.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = is.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
            json = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }
}
