/*
 * Draws a filled circle, clipped to the drawable's bounds and optionally over a solid background
 * rectangle, whose radius grows with an animated wave scale. The circle is centred vertically on
 * the right edge, or on the left edge after fromStart(), moved inward by half of icWidth.
 * startAnimation and reverseAnimation build paired scale and alpha animators that drive
 * setWaveScale and setAlpha by property name. Two flags make these calls alternate, so a repeated
 * start or reverse does nothing until the other one runs, and restore resets them to allow a fresh
 * start.
 */
package io.soltezo.recyclerview.recycler.swipe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

public class SwipeDrawable extends Drawable {

    public int color;
    protected float waveScale;
    /**
     * Duration in milliseconds shared by the scale and alpha animators; only the four-argument
     * constructor changes it.
     */
    private long animationTime = 2000;
    private Paint wavePaint;
    private AnimatorSet animatorSet;
    private Animator animator;
    private int radius;
    private Interpolator alphaInterpolator;
    private Interpolator waveInterpolator;
    /**
     * False draws the circle at the right edge; only fromStart() sets it, and nothing clears it.
     */
    private boolean fromStart;
    private int bgColor;
    /**
     * Stays null with the two-argument constructor, and draw then skips the background.
     */
    private Paint bgPaint;

    private float icWidth = 0f;

    public SwipeDrawable(int bgColor, int waveColor, int radius, long animationTime) {
        // Delegates wave paint setup, then replaces the default duration and adds a background
        // paint.
        this(waveColor, radius);
        this.animationTime = animationTime;
        this.bgColor = bgColor;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
    }

    public SwipeDrawable(int color, int radius) {
        super();
        this.color = color;
        this.radius = radius;
        waveScale = 0f;
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(color);
        animatorSet = new AnimatorSet();
    }


    private Animator generateAnimation(boolean reverse) {
        return generateAnimation(reverse, animationTime);
    }

    /**
     * Forward runs scale from 0 to 1 while alpha goes from 255 to 0, and reverse runs the
     * opposite; both use the same duration so they finish together. Each call replaces animatorSet
     * with a new set, which the callers store in animator.
     */
    private Animator generateAnimation(boolean reverse, long animationTime) {
        ObjectAnimator scaleAnimator;
        ObjectAnimator alphaAnimator;
        if (reverse) {
            scaleAnimator = ObjectAnimator.ofFloat(this, "waveScale", 1f, 0f);
            alphaAnimator = ObjectAnimator.ofInt(this, "alpha", 0, 255);
        } else {
            scaleAnimator = ObjectAnimator.ofFloat(this, "waveScale", 0f, 1f);
            alphaAnimator = ObjectAnimator.ofInt(this, "alpha", 255, 0);
        }

        scaleAnimator.setDuration(animationTime);
        if (waveInterpolator != null)
            scaleAnimator.setInterpolator(waveInterpolator);

        alphaAnimator.setDuration(animationTime);
        if (alphaInterpolator != null)
            alphaAnimator.setInterpolator(alphaInterpolator);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, alphaAnimator);
        return animatorSet;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bgPaint != null)
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, bgPaint);
        canvas.save();
        // The clip keeps a circle larger than the bounds from painting outside them; save and
        // restore undo it for later drawing on the canvas.
        canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (fromStart) {
            canvas.drawCircle(bounds.left + (icWidth == 0f? 0f: icWidth / 2f), bounds.centerY(),
                    radius * waveScale, wavePaint);
        } else {
            // Example: right 1080, icWidth 48, radius 200 and waveScale 0.5 draw a circle of
            // radius 100 centred at x 1056.
            canvas.drawCircle(bounds.right - (icWidth == 0f? 0f: icWidth / 2f), bounds.centerY(),
                    radius * waveScale, wavePaint);
        }
        canvas.restore();
    }

    public SwipeDrawable fromStart() {
        fromStart = true;
        return this;
    }

    @Override
    public void setAlpha(int alpha) {
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Only the wave paint gets the filter; the background paint is unaffected.
        wavePaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because the circle need not cover the bounds and the background may be
        // absent.
        return PixelFormat.TRANSLUCENT;
    }

    protected float getWaveScale() {
        return waveScale;
    }

    protected void setWaveScale(float waveScale) {
        this.waveScale = waveScale;
        invalidateSelf();
    }

    public boolean isAnimationRunning() {
        // False before any animation has been built.
        return animator != null ? animator.isRunning() : false;
    }

    public void restore() {
        // Set directly without invalidateSelf, so the circle disappears only at the next redraw.
        waveScale = 0f;
        if (animator != null && animator.isRunning())
            animator.cancel();
        isOldReverse = true;
        isOldStart = false;
    }

    public void setAlphaInterpolator(Interpolator alphaInterpolator) {
        this.alphaInterpolator = alphaInterpolator;
    }

    public void setWaveInterpolator(Interpolator waveInterpolator) {
        this.waveInterpolator = waveInterpolator;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Initial values allow startAnimation first and block reverseAnimation until a start has run.
     */
    boolean isOldStart = false;
    boolean isOldReverse = true;
    public void setIcWidth(float icWidth) {
        this.icWidth = icWidth;
    }

    public void reverseAnimation() {
        if (isOldStart) {
            animator = generateAnimation(true);
            animator.start();
            isOldStart = false;
            isOldReverse = true;
        }
    }

    public void startAnimation() {
        if (isOldReverse) {
            animator = generateAnimation(false);
            animator.start();
            isOldReverse = false;
            isOldStart = true;
        }
    }

    public void stopAnimation() {
        if (animator != null && animator.isRunning())
            animator.end();
    }
}
