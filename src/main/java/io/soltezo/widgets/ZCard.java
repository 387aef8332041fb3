package io.soltezo.widgets;

import android.support.v7.widget.CardView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.widgets.base.CardBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;

/**
 * Android Card Component For App Inventor 2
 */

@DesignerComponent(
        version = 1,
        versionName = "1.0.0",
        iconName = "aiwebres/card.png",
        nonVisible = true,
        category = ComponentCategory.EXTENSION
)

@SimpleObject(external = true)
public class ZCard extends AndroidNonvisibleComponent implements Component {

    /**
     * The component is non-visible and has no card of its own. Cards are made by New, and the Set*
     * functions change the view Global.getLastView returns.
     */
    public ZCard(ComponentContainer container) {
        super(container.$form());
    }

    /**
     * Alpha Property For Card
     * @param alpha float between 0 to 1
     */
    @SimpleProperty()
    public void Alpha(float alpha) {
        // Documented as 0 to 1, but not range-checked here.
        PropertiesBuilder.add(PropertiesKeys.Commons.Alpha, alpha, this);
    }

    /**
     * Card BackgroundColor Property
     * @param color Color in hex , string or decimal
     */
    @SimpleProperty()
    public void BackgroundColor(Object color) {
        // The color is stored as the raw Object, whether hex, string or number, and is not parsed
        // here. SetBackgroundColor, by contrast, parses its argument with DefaultUtils.parseColor
        // at call time.
        PropertiesBuilder.add(PropertiesKeys.Card.BackgroundColor,color,this);
    }

    /**
     * Should Return PropGroup
     * @return PropGroup
     */
    @SimpleFunction()
    public PropGroup BuildProps() {
        // Setters only add entries to PropertiesBuilder. Nothing reaches a card until the returned
        // group is passed to New.
        return PropertiesBuilder.build();
    }

    /**
     * Card Elevation
     * @param elevation Float
     */
    @SimpleProperty()
    public void CardElevation(float elevation) {
        // Card elevation is stored without getRealSize, while Radius and the paddings are
        // converted.
        PropertiesBuilder.add(PropertiesKeys.Card.CardElevation,elevation,this);
    }

    /**
     * Clickable property
     * @param clickable Boolean value
     */
    @SimpleProperty()
    public void Clickable(boolean clickable) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Clickable, clickable, this);
    }

    /**
     * Enabled Property For Card
     * @param enabled Boolean
     */
    @SimpleProperty()
    public void Enabled(boolean enabled) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Enabled, enabled, this);
    }

    /**
     * EdgeMetrics Or Margin Property
     * @param metrics PropGroup
     */
    @SimpleProperty()
    public void LayoutMetrics(PropGroup metrics) {
        PropertiesBuilder.add(PropertiesKeys.Commons.EdgeMetrics, metrics, this);
    }

    /**
     * LongClickable Property
     * @param longClickable Boolean
     */
    @SimpleProperty()
    public void LongClickable(boolean longClickable) {
        PropertiesBuilder.add(PropertiesKeys.Commons.LongClickable, longClickable, this);
    }

    /**
     * Card New Method
     * @param name Card name
     * @param at Card position in Layout
     * @param props Card properties in PropGroup
     */
    @SimpleFunction()
    public void New(String name, String at, PropGroup props) {
        // The name and props are set before finish(at), which receives the position string.
        new CardBase()
                .setName(name)
                .setProperties(props)
                .finish(at);
    }


    /**
     * Padding Property For Card
     * @param padding Integer
     */
    @SimpleProperty()
    public void Padding(int padding) {
        // Padding values are stored after DefaultUtils.getRealSize, not as the raw block number.
        PropertiesBuilder.add(PropertiesKeys.Commons.Padding, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Padding Bottom Card Property
     * @param padding Int Card Layout Padding From Bottom
     */
    @SimpleProperty()
    public void PaddingBottom(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingBottom, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Padding Left Card Property
     * @param padding Int Card Layout Padding From Left
     */
    @SimpleProperty()
    public void PaddingLeft(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingLeft, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Padding Right Card Property
     * @param padding Int Card Layout Padding From Right
     */
    @SimpleProperty()
    public void PaddingRight(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingRight, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Padding Top Card Property
     * @param padding Int Card Layout Padding From Top
     */
    @SimpleProperty()
    public void PaddingTop(int padding) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingTop, DefaultUtils.getRealSize(padding), this);
    }

    /**
     * Card Radius Property
     * @param radius Integer Card Radius
     */
    @SimpleProperty()
    public void Radius(int radius){
        // Radius goes through getRealSize here and in SetRadius, so both paths give the same size
        // for the same input.
        PropertiesBuilder.add(PropertiesKeys.Card.Radius,DefaultUtils.getRealSize(radius),this);
    }

    /**
     * Set Card BackgroundColor Function
     * @param color Color in hex , string or decimal
     */
    @SimpleFunction()
    public void SetBackgroundColor(Object color){
        // This targets the CardView from Global.getLastView. The color is turned into an int by
        // DefaultUtils.parseColor before CardView receives it.
        Global.getLastView(CardView.class).setCardBackgroundColor(DefaultUtils.parseColor(color));
    }

    /**
     * Set Card Elevation Function
     * @param elevation Float
     */
    @SimpleFunction()
    public void SetCardElevation(float elevation) {
        // The elevation reaches CardView unconverted, unlike SetRadius, which applies getRealSize.
        Global.getLastView(CardView.class).setCardElevation(elevation);
    }

    /**
     * Set Card Radius Function
     * @param radius Integer
     */
    @SimpleFunction()
    public void SetRadius(int radius) {
        Global.getLastView(CardView.class).setRadius(DefaultUtils.getRealSize(radius));
    }


    /**
     * Visible Set Property
     * @param visible Boolean
     */
    @SimpleProperty()
    public void Visible(boolean visible) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Visible, visible, this);
    }

}
