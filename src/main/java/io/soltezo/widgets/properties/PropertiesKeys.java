package io.soltezo.widgets.properties;

/**
 * Keys of the PropGroup maps that widget components fill and WidgetBase subclasses read. Each
 * group is an enum, so keys compare by identity and a key of one group never equals a key of
 * another group with the same name.
 */
public final class PropertiesKeys {

    private PropertiesKeys() {
    }

    /**
     * Common type of every key group.
     */
    public interface PropKeys {
    }

    /**
     * Keys every widget reads (WidgetBase.onApplyProps). EdgeMetrics holds a LinearMetrics or
     * StackMetrics group.
     */
    public enum Commons implements PropKeys {
        Alpha, Background, Clickable, EdgeMetrics, Elevation, Enabled, LongClickable,
        Padding, PaddingBottom, PaddingLeft, PaddingRight, PaddingTop, Visible
    }

    /**
     * LinearLayout container keys (ArrangementBase, ButtonBase).
     */
    public enum Arrangement implements PropKeys {
        Direction, HorizontalGravity, VerticalGravity
    }

    /**
     * Button parts: LeadingImage and TrailingImage hold ZImage groups, Label a ZLabel group.
     */
    public enum Button implements PropKeys {
        Label, LeadingImage, TrailingImage
    }

    /**
     * LinearLayout.LayoutParams keys, read by WidgetBase.buildParams.
     */
    public enum LinearMetrics implements PropKeys {
        ForceSpace, Height, Margin, MarginBottom, MarginLeft, MarginRight, MarginTop, Width
    }

    /**
     * RelativeLayout.LayoutParams keys, read by StackBase.buildParams.
     */
    public enum StackMetrics implements PropKeys {
        Above, AlignParentBottom, AlignParentEnd, AlignParentLeft, AlignParentRight,
        AlignParentStart, AlignParentTop, Below, CenterHorizontal, CenterInParent, CenterVertical,
        Height, Margin, MarginBottom, MarginLeft, MarginRight, MarginTop,
        ToEndOf, ToLeftOf, ToRightOf, ToStartOf, Width
    }

    /**
     * Background drawable keys, read by background.Builder.
     */
    public enum Background implements PropKeys {
        BorderColor, BorderRadius, BorderWidth, Color, Colors, FileSource, GradientOrientation,
        RippleColor
    }

    /**
     * CardView keys (CardBase).
     */
    public enum Card implements PropKeys {
        BackgroundColor, CardElevation, Radius
    }

    /**
     * Image keys (ImageBase).
     */
    public enum Image implements PropKeys {
        CenterCrop, CenterInside, ColorFilter, Fit, ImageRadius, Placeholder, ScaleRatio, Source
    }

    /**
     * Label keys (TextBase).
     */
    public enum Label implements PropKeys {
        Alignment, FontBold, FontItalic, FontSize, FontTypeface, Html, Justify, Marquee,
        MaxHeight, MaxLines, MaxWidth, MinLines, Text, TextColor
    }

    /**
     * Lottie animation keys (LottieBase).
     */
    public enum Lottie implements PropKeys {
        AnimationSpeed, EndFrame, LoopAnimation, Source, StartFrame
    }

    /**
     * RelativeLayout container keys (StackBase).
     */
    public enum Stack implements PropKeys {
        HorizontalGravity, VerticalGravity
    }
}
