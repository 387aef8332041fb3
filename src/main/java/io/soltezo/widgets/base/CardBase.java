/*
 * Builds a CardView that prevents corner overlap, then applies the card's radius, background
 * color, elevation and content padding after the base props.
 */
package io.soltezo.widgets.base;

import android.content.Context;
import android.support.v7.widget.CardView;

import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;
import io.soltezo.widgets.utils.ObjectUtils;

public class CardBase extends WidgetBase<CardView> {

    @Override
    public void onApplyProps(CardView widget) {
        super.onApplyProps(widget);
        if (askProp(PropertiesKeys.Card.Radius)) {
            widget.setRadius(getLastAskedProp(Integer.class));
        }

        if (askProp(PropertiesKeys.Card.BackgroundColor)) {
            // The color is read as a plain Object and parsed, so it can be given in any form
            // DefaultUtils.parseColor accepts.
            widget.setCardBackgroundColor(DefaultUtils.parseColor(getLastAskedProp(Object.class)));
        }

        if (askProp(PropertiesKeys.Card.CardElevation)) {
            widget.setCardElevation(getLastAskedProp(Float.class));
        }

        // A single Padding value sets all four sides and overrides the per-side keys.
        if (askProp(PropertiesKeys.Commons.Padding)) {
            int padding = getLastAskedProp(Integer.class);
            widget.setContentPadding(padding, padding, padding, padding);
        } else {
            // Each side without its own key keeps the card's current content padding; for example,
            // only PaddingTop 8 changes the top and leaves the other three as they were.
            widget.setContentPadding(
                    ObjectUtils.requireNonNullElse(getProp(PropertiesKeys.Commons.PaddingLeft, Integer.class), widget.getContentPaddingLeft()),
                    ObjectUtils.requireNonNullElse(getProp(PropertiesKeys.Commons.PaddingTop, Integer.class), widget.getContentPaddingTop()),
                    ObjectUtils.requireNonNullElse(getProp(PropertiesKeys.Commons.PaddingRight, Integer.class), widget.getContentPaddingRight()),
                    ObjectUtils.requireNonNullElse(getProp(PropertiesKeys.Commons.PaddingBottom, Integer.class), widget.getContentPaddingBottom()));
        }
    }

    @Override
    public CardView onViewCreate(Context context) {
        CardView cardView = new CardView(context);
        cardView.setPreventCornerOverlap(true);
        return cardView;
    }
}
