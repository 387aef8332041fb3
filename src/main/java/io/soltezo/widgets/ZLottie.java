/*
 * Creates Lottie animation views from App Inventor blocks and controls their playback. Property
 * setters record values in PropertiesBuilder, and BuildProps returns the built PropGroup. New
 * passes the name, the props, this component and the parent to a new LottieBase. Every playback
 * block goes through getLottie, which reads the drawable of the ImageView that Global.getLastView
 * returns. Each block does nothing, or returns false or zero, when that drawable is null. The
 * three events forward their arguments to EventDispatcher.
 */
package io.soltezo.widgets;

import android.widget.ImageView;

import com.airbnb.lottie.LottieDrawable;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.base.LottieBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

/**
 * Lottie extension component.
 */
@DesignerComponent(version = 1,
        versionName = "1.0.0",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/lottie.png")
@UsesLibraries(libraries = "lottie-2.6.0.jar")
@SimpleObject(external = true)
public class ZLottie extends AndroidNonvisibleComponent implements Component {

    public ZLottie(ComponentContainer container) {
        super(container.$form());
    }

    /**
     * The ImageView's drawable is expected to be a LottieDrawable. A null drawable casts to null,
     * which every caller checks before use.
     */
    private LottieDrawable getLottie() {
        return (LottieDrawable) Global.getLastView(ImageView.class).getDrawable();
    }

    //------------------------------
    //region Common Properties
    //------------------------------

    @SimpleProperty
    public void Alpha(float val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Alpha, val, this);
    }

    @SimpleProperty
    public void Background(PropGroup gr) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Background, gr, this);
    }

    @SimpleProperty
    public void Clickable(boolean val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Clickable, val, this);
    }

    @SimpleProperty
    public void Elevation(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Elevation, val, this);
    }

    @SimpleProperty
    public void Enabled(boolean val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Enabled, val, this);
    }

    @SimpleProperty
    public void LongClickable(boolean val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.LongClickable, val, this);
    }

    @SimpleProperty
    public void Padding(int val) {
        // Padding values go through DefaultUtils.getRealSize, while the other common values are
        // recorded unchanged.
        PropertiesBuilder.add(PropertiesKeys.Commons.Padding, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void PaddingBottom(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingBottom, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void PaddingLeft(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingLeft, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void PaddingRight(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingRight, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void PaddingTop(int val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingTop, DefaultUtils.getRealSize(val), this);
    }

    @SimpleProperty
    public void Visible(boolean val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Visible, val, this);
    }

    @SimpleProperty
    public void LayoutMetrics(PropGroup val) {
        PropertiesBuilder.add(PropertiesKeys.Commons.EdgeMetrics, val, this);
    }

    //endregion

    //------------------------------
    //region Lottie Properties
    //------------------------------

    @SimpleProperty
    public void Source(String val) {
        PropertiesBuilder.add(PropertiesKeys.Lottie.Source, val, this);
    }

    @SimpleProperty
    public void AnimationSpeed(Object val) {
        // These Lottie properties take Object, so any block value is recorded here without a type
        // check.
        PropertiesBuilder.add(PropertiesKeys.Lottie.AnimationSpeed, val, this);
    }

    @SimpleProperty
    public void EndFrame(Object val) {
        PropertiesBuilder.add(PropertiesKeys.Lottie.EndFrame, val, this);
    }

    @SimpleProperty
    public void LoopAnimation(Object val) {
        PropertiesBuilder.add(PropertiesKeys.Lottie.LoopAnimation, val, this);
    }

    @SimpleProperty
    public void StartFrame(Object val) {
        PropertiesBuilder.add(PropertiesKeys.Lottie.StartFrame, val, this);
    }

    //endregion

    //------------------------------
    //region Blocks
    //------------------------------

    @SimpleFunction
    public PropGroup BuildProps() {
        return PropertiesBuilder.build();
    }

    @SimpleFunction
    public void New(String name, String parent, PropGroup props) {
        // Unlike the other widget components' New blocks, this one also gives the base this
        // component through setLinkedComponent before finish receives the parent.
        new LottieBase()
                .setName(name)
                .setProperties(props)
                .setLinkedComponent(this)
                .finish(parent);
    }

    @SimpleFunction
    public boolean IsAnimating() {
        LottieDrawable lottieDrawable = getLottie();

        // Reports false, rather than failing, when no drawable is attached.
        return (lottieDrawable == null) ? false : lottieDrawable.isAnimating();
    }

    @SimpleFunction
    public void StartAnimation() {
        LottieDrawable lottieDrawable = getLottie();

        // Start, pause and resume act only when a drawable is present; with none they return
        // silently.
        if (lottieDrawable != null) lottieDrawable.playAnimation();
    }

    @SimpleFunction
    public void PauseAnimation() {
        LottieDrawable lottieDrawable = getLottie();

        if (lottieDrawable != null) lottieDrawable.pauseAnimation();
    }

    @SimpleFunction
    public void ResumeAnimation() {
        LottieDrawable lottieDrawable = getLottie();

        if (lottieDrawable != null) lottieDrawable.resumeAnimation();
    }

    @SimpleFunction
    public int GetCurrentFrame() {
        LottieDrawable lottieDrawable = getLottie();

        // Returns 0 when there is no drawable, which cannot be told apart from a real frame 0.
        return (lottieDrawable == null) ? 0 : lottieDrawable.getFrame();
    }

    @SimpleFunction
    public void SetCurrentFrame(int val) {
        LottieDrawable lottieDrawable = getLottie();

        if (lottieDrawable != null) lottieDrawable.setFrame(val);
    }

    @SimpleFunction
    public float GetFrameCount() {
        LottieDrawable lottieDrawable = getLottie();

        // Measures the span between the max and min frames: a min of 10 and a max of 70 give 60.
        // StartFrame and EndFrame move these bounds, so the count follows the playback range
        // rather than the whole composition. Returns 0f with no drawable.
        return (lottieDrawable == null) ? 0f
                : lottieDrawable.getMaxFrame() - lottieDrawable.getMinFrame();
    }

    @SimpleFunction
    public void SetSpeed(float val) {
        LottieDrawable lottieDrawable = getLottie();

        // The speed is passed as given; in Lottie a negative value plays the animation backwards.
        if (lottieDrawable != null) lottieDrawable.setSpeed(val);
    }

    @SimpleFunction
    public void StartFrame(int val) {
        LottieDrawable lottieDrawable = getLottie();

        // Shares its name with the StartFrame property but takes an int, so Java overloading keeps
        // both. Instead of recording a property, it limits playback by setting the drawable's min
        // frame.
        if (lottieDrawable != null) lottieDrawable.setMinFrame(val);
    }

    @SimpleFunction
    public void EndFrame(int val) {
        LottieDrawable lottieDrawable = getLottie();

        // Sets the max frame, the upper bound that GetFrameCount subtracts from.
        if (lottieDrawable != null) lottieDrawable.setMaxFrame(val);
    }
    //endregion

    //------------------------------
    //region Events
    //------------------------------

    @SimpleEvent
    public void AnimationEnd(String type, ListAdapter.ListHolder holder, int pos) {
        // App Inventor routes the event by this name string, so it must match the method name.
        // type, holder and pos are forwarded unchanged, with holder being a
        // ListAdapter.ListHolder.
        EventDispatcher.dispatchEvent(this, "AnimationEnd", type, holder, pos);
    }

    @SimpleEvent
    public void AnimationRepeat(String type, ListAdapter.ListHolder holder, int pos) {
        EventDispatcher.dispatchEvent(this, "AnimationRepeat", type, holder, pos);
    }

    @SimpleEvent
    public void AnimationStart(String type, ListAdapter.ListHolder holder, int pos) {
        EventDispatcher.dispatchEvent(this, "AnimationStart", type, holder, pos);
    }

    //endregion
}
