package io.soltezo.widgets;

import android.graphics.PorterDuff;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.widgets.base.ImageBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;
import io.soltezo.widgets.utils.Images;
import io.soltezo.widgets.view.Image;

/**
 * Android Image Component For App Inventor 2
 */

@UsesLibraries(libraries = "picasso.jar,glide-3.7.0.jar,ion-2.1.6.jar,androidasync-2.1.6.jar")
@DesignerComponent(
        version = 1,
        versionName = "1.0.0",
        iconName = "aiwebres/picture.png",
        nonVisible = true,
        category = ComponentCategory.EXTENSION
)

@SimpleObject(external = true)
public class ZImage extends AndroidNonvisibleComponent implements Component {

    /**
     * The component is non-visible. Image views come only from New, and the Set* functions change
     * the Image that Global.getLastView returns.
     */
    public ZImage(ComponentContainer container) {
        super(container.$form());
        // Images.init runs in every constructor, so it has already run before SetSource on this
        // component calls Images.loadImage.
        Images.init();
    }

    /**
     * Image Alpha Property
     * @param alpha float between 0 to 1
     */
    @SimpleProperty()
    public void Alpha(float alpha) {
        // Documented as 0 to 1, but not range-checked.
        PropertiesBuilder.add(PropertiesKeys.Commons.Alpha, alpha, this);
    }

    /**
     * Image Background Property
     * @param props PropGroup
     */
    @SimpleProperty()
    public void Background(PropGroup props) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Background, props, this);
    }


    /**
     * Should Return PropGroup
     *
     * @return PropGroup
     */
    @SimpleFunction()
    public PropGroup BuildProps() {
        // Setters only add entries to PropertiesBuilder. An image view sees them only once this
        // group is passed to New.
        return PropertiesBuilder.build();
    }

    /**
     * CenterCrop Property
     * @param centerCrop Boolean
     */
    @SimpleProperty()
    public void CenterCrop(boolean centerCrop) {
        // CenterCrop and CenterInside are separate keys. Both can be stored as true at once, and
        // nothing here makes them exclusive.
        PropertiesBuilder.add(PropertiesKeys.Image.CenterCrop,centerCrop,this);
    }

    /**
     * CenterInside Property
     * @param centerInside Boolean
     */
    @SimpleProperty()
    public void CenterInside(boolean centerInside) {
        PropertiesBuilder.add(PropertiesKeys.Image.CenterInside,centerInside,this);
    }

    /**
     * Clickable Property
     * @param clickable Boolean
     */
    @SimpleProperty()
    public void Clickable(boolean clickable) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Clickable, clickable, this);
    }

    /**
     * Image Color Filter
     * @param color Color String or Int
     */
    @SimpleProperty()
    public void ColorFilter(Object color) {
        // The color is stored as the raw Object and not parsed here. SetColorFilter parses its
        // color and applies it with SRC_IN.
        PropertiesBuilder.add(PropertiesKeys.Image.ColorFilter,color,this);
    }

    /**
     * Image Elevation
     * @param elevation Integer
     */
    @SimpleProperty()
    public void Elevation(int elevation) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Elevation, elevation,this);
    }

    /**
     * Image Enabled Property
     * @param enabled Boolean
     */
    @SimpleProperty()
    public void Enabled(boolean enabled) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Enabled, enabled, this);
    }

    /**
     * Fit Property
     * @param fit Boolean
     */
    @SimpleProperty()
    public void Fit(boolean fit) {
        PropertiesBuilder.add(PropertiesKeys.Image.Fit,fit,this);
    }

    /**
     * Image Radius
     * @param radius Int
     */
    @SimpleProperty()
    public void ImageRadius(int radius) {
        // The radius is converted by getRealSize before storage, like the paddings. Elevation is
        // stored as given.
        PropertiesBuilder.add(PropertiesKeys.Image.ImageRadius,DefaultUtils.getRealSize(radius),this);
    }

    /**
     * Image LayoutMetrics
     * @param metrics PropGroup Margin
     */
    @SimpleProperty()
    public void LayoutMetrics(PropGroup metrics) {
        PropertiesBuilder.add(PropertiesKeys.Commons.EdgeMetrics, metrics, this);
    }

    @SimpleProperty()
    public void LongClickable(boolean longClickable) {
        PropertiesBuilder.add(PropertiesKeys.Commons.LongClickable, longClickable, this);
    }

    /**
     * New Image Function
     * @param name ImageName
     * @param at Image Position in Layout
     * @param props PropGroup of Widget.Image
     */
    @SimpleFunction()
    public void New(String name, String at, PropGroup props) {
        // The name and props are set before finish(at), which receives the position string.
        new ImageBase()
                .setName(name)
                .setProperties(props)
                .finish(at);
    }

    /**
     * Padding Property
     * @param padding Integer
     */
    @SimpleProperty()
    public void Padding(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Padding, DefaultUtils.getRealSize(padding),this);
    }

    @SimpleProperty()
    public void PaddingBottom(int paddingBottom) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingBottom, DefaultUtils.getRealSize(paddingBottom),this);
    }

    @SimpleProperty()
    public void PaddingLeft(int paddingLeft) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingLeft, DefaultUtils.getRealSize(paddingLeft),this);
    }

    @SimpleProperty()
    public void PaddingRight(int paddingRight) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingRight, DefaultUtils.getRealSize(paddingRight),this);
    }

    @SimpleProperty()
    public void PaddingTop(int paddingTop) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingTop, DefaultUtils.getRealSize(paddingTop),this);
    }

    /**
     * Placeholder Property
     * @param placeholder String
     */
    @SimpleProperty()
    public void Placeholder(String placeholder) {
        // The placeholder string is stored as given, with no check.
        PropertiesBuilder.add(PropertiesKeys.Image.Placeholder,placeholder,this);
    }

    /**
     * ScaleRatio Property
     * @param scaleRatio float between 0 to 1
     */
    @SimpleProperty()
    public void ScaleRatio(float scaleRatio) {
        // Documented as 0 to 1, but not checked. The stored Float equals scaleRatio.
        PropertiesBuilder.add(PropertiesKeys.Image.ScaleRatio, scaleRatio,this);
    }

    /**
     * CenterCrop Function
     * @param centerCrop Boolean
     */
    @SimpleFunction()
    public void SetCenterCrop(boolean centerCrop) {
        // Each Set* function here changes the Image returned by Global.getLastView at call time,
        // not an image chosen by name.
        Global.getLastView(Image.class).setCenterCrop(centerCrop);
    }

    /**
     * CenterInside Function
     * @param centerInside Boolean
     */
    @SimpleFunction()
    public void SetCenterInside(boolean centerInside) {
        Global.getLastView(Image.class).setCenterInside(centerInside);
    }

    /**
     * ColorFilter Function
     * @param color Color String or Int
     */
    @SimpleFunction()
    public void SetColorFilter(Object color){
        // SRC_IN keeps the image's own alpha and replaces its colour with the parsed one.
        // Transparent areas stay transparent, and opaque pixels become a flat tint.
        Global.getLastView(Image.class).setColorFilter(DefaultUtils.parseColor(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Image Fit Function
     * @param fit Boolean
     */
    @SimpleFunction()
    public void SetFit(boolean fit) {
        Global.getLastView(Image.class).setFit(fit);
    }

    /**
     * Set Scale Ratio Function
     * @param scaleRatio float between 0 to 1
     */
    @SimpleFunction()
    public void SetScaleRatio(float scaleRatio) {
        // scaleRatio is passed through unchanged, with no range check.
        Global.getLastView(Image.class).setScaleRatio(scaleRatio);
    }

    /**
     * Image Source Function
     * @param src Image Source
     */
    @SimpleFunction()
    public void SetSource(String src) {
        // The load target is whichever Image Global.getLastView returns when this runs.
        Images.loadImage(src,Global.getLastView(Image.class));
    }

    /**
     * Image Source Property
     * @param src Image Source
     */
    @SimpleProperty()
    public void Source(String src) {
        // The source is only stored here. Unlike SetSource, this makes no Images.loadImage call.
        PropertiesBuilder.add(PropertiesKeys.Image.Source,src,this);
    }

    /**
     * Visible Property
     * @param visible Boolean
     */
    @SimpleProperty()
    public void Visible(boolean visible) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Visible, visible, this);
    }
}
