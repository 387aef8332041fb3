package io.soltezo.widgets;

import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.utils.MediaUtils;
import io.soltezo.widgets.base.TextBase;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesBuilder;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.DefaultUtils;
import io.soltezo.widgets.view.HtmlLabel;

/**
 * Android TextView Component For App Inventor 2
 */

@DesignerComponent(
        version = 1,
        versionName = "1.0.0",
        description = "Material TextView",
        iconName = "aiwebres/label.png",
        nonVisible = true,
        category = ComponentCategory.EXTENSION
)

@SimpleObject(external = true)
public class ZLabel extends AndroidNonvisibleComponent implements Component {

    /**
     * The component is non-visible. Labels come from New, and the Set* functions change the view
     * Global.getLastView returns.
     */
    public ZLabel(ComponentContainer container) {
        super(container.$form());
    }

    @SimpleProperty()
    public int AlignCenter() {
        return Gravity.CENTER_HORIZONTAL;
    }

    @SimpleProperty()
    public int AlignEnd() {
        return Gravity.RIGHT;
    }

    @SimpleProperty()
    public int AlignStart() {
        return Gravity.LEFT;
    }

    /**
     * Label Alpha Property
     * @param alpha float between 0 to 1
     */
    @SimpleProperty()
    public void Alpha(float alpha) {
        // Documented as 0 to 1, but not checked.
        PropertiesBuilder.add(PropertiesKeys.Commons.Alpha, alpha, this);
    }

    /**
     * Label Background Property
     * @param props PropGroup
     */
    @SimpleProperty()
    public void Background(PropGroup props) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Background,props,this);
    }

    /**
     * Font Bold Property
     * @param bold Boolean
     */
    @SimpleProperty()
    public void Bold(boolean bold) {
        PropertiesBuilder.add(PropertiesKeys.Label.FontBold,bold,this);
    }

    /**
     * Should Return PropGroup
     *
     * @return PropGroup
     */
    @SimpleFunction()
    public PropGroup BuildProps() {
        // Setters only add entries to PropertiesBuilder. A label sees them only once this group is
        // passed to New.
        return PropertiesBuilder.build();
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
     * Elevation Property
     * @param elevation Int
     */
    @SimpleProperty()
    public void Elevation(int elevation) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Elevation, elevation,this);
    }

    /**
     * Label Enabled Property
     * @param enabled Boolean
     */
    @SimpleProperty()
    public void Enabled(boolean enabled) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Enabled, enabled,this);
    }

    /**
     * Label Font Size Property
     * @param fontSize Integer
     */
    @SimpleProperty()
    public void FontSize(int fontSize) {
        // The font size is stored as the raw int without getRealSize, unlike MaxHeight, MaxWidth
        // and the paddings.
        PropertiesBuilder.add(PropertiesKeys.Label.FontSize,fontSize,this);
    }

    /**
     * Label Font Typeface Property
     * @param fontTypeface String
     */
    @SimpleProperty()
    public void FontTypeface(String fontTypeface) {
        PropertiesBuilder.add(PropertiesKeys.Label.FontTypeface,fontTypeface,this);
    }


    @SimpleProperty()
    public void HtmlSupport(boolean supportHtml) {
        // This stores only a flag under the Html key. The text itself goes in through Text.
        PropertiesBuilder.add(PropertiesKeys.Label.Html,supportHtml,this);
    }

    /**
     * Label Italic Font Property
     * @param italic Boolean
     */
    @SimpleProperty()
    public void Italic(boolean italic) {
        PropertiesBuilder.add(PropertiesKeys.Label.FontItalic,italic,this);
    }

    /**
     * Label Justification Property
     * @param justify Boolean
     */
    @SimpleProperty()
    public void Justify(boolean justify) {
        // The flag is stored as given. Compare SetJustify, which does nothing on devices below API
        // 26.
        PropertiesBuilder.add(PropertiesKeys.Label.Justify,justify,this);
    }

    /**
     * LayoutMetrics Or Margin Property
     * @param metrics PropGroup
     */
    @SimpleProperty()
    public void LayoutMetrics(PropGroup metrics) {
        PropertiesBuilder.add(PropertiesKeys.Commons.EdgeMetrics, metrics,this);
    }

    @SimpleProperty()
    public void LongClickable(boolean longClickable) {
        PropertiesBuilder.add(PropertiesKeys.Commons.LongClickable, longClickable,this);
    }

    /**
     * LabelMarquee Property
     * @param marquee Boolean
     */
    @SimpleProperty()
    public void Marquee(boolean marquee) {
        PropertiesBuilder.add(PropertiesKeys.Label.Marquee,marquee,this);
    }

    /**
     * Max Label Height Property
     * @param maxHeight Int
     */
    @SimpleProperty()
    public void MaxHeight(int maxHeight) {
        // MaxHeight is a size and goes through getRealSize. MaxLines and MinLines are line counts
        // and are stored raw.
        PropertiesBuilder.add(PropertiesKeys.Label.MaxHeight,DefaultUtils.getRealSize(maxHeight),this);
    }

    /**
     * Max Label Lines Property
     * @param maxLines Integer
     */
    @SimpleProperty()
    public void MaxLines(int maxLines) {
        PropertiesBuilder.add(PropertiesKeys.Label.MaxLines,maxLines,this);
    }

    @SimpleProperty()
    public void MaxWidth(int maxWidth) {
        PropertiesBuilder.add(PropertiesKeys.Label.MaxWidth,DefaultUtils.getRealSize(maxWidth),this);
    }
    @SimpleProperty()
    public void MinLines(int minLines) {
        PropertiesBuilder.add(PropertiesKeys.Label.MinLines,minLines,this);
    }

    /**
     * Label New Function
     * @param name Label Widget Name
     * @param at Label Widget Position in Layout
     * @param props PropGroup of Widget.TextView
     */
    @SimpleFunction()
    public void New(String name, String at, PropGroup props) {
        // The name and props are set before finish(at), which receives the position string.
        new TextBase()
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

    /**
     * PaddingBottom Property
     * @param paddingBottom Integer
     */
    @SimpleProperty()
    public void PaddingBottom(int paddingBottom) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingBottom, DefaultUtils.getRealSize(paddingBottom),this);
    }

    /**
     * PaddingLeft Property
     * @param paddingLeft Integer
     */
    @SimpleProperty()
    public void PaddingLeft(int paddingLeft) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingLeft, DefaultUtils.getRealSize(paddingLeft),this);
    }

    /**
     * PaddingRight Property
     * @param paddingRight Integer
     */
    @SimpleProperty()
    public void PaddingRight(int paddingRight) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingRight, DefaultUtils.getRealSize(paddingRight),this);
    }

    /**
     * PaddingTop Property
     * @param paddingTop Integer
     */
    @SimpleProperty()
    public void PaddingTop(int paddingTop) {
        PropertiesBuilder.add(PropertiesKeys.Commons.PaddingTop, DefaultUtils.getRealSize(paddingTop),this);
    }

    /**
     * Last Label Font Size Setter
     * @param fontSize Integer
     */
    @SimpleFunction()
    public void SetFontSize(int fontSize) {
        // Sizing goes through DefaultUtils.setTextSize rather than straight to
        // TextView.setTextSize, so the unit applied to fontSize is decided there.
        DefaultUtils.setTextSize(Global.getLastView(TextView.class), fontSize);
    }

    /**
     * Last Label Font Typeface Setter
     * @param fontTypeface String
     */
    @SimpleFunction()
    public void SetFontTypeface(String fontTypeface) {
        // The typeface is looked up by name through MediaUtils.getTypeface before TextView
        // receives it.
        Global.getLastView(TextView.class).setTypeface(MediaUtils.getTypeface(fontTypeface));
    }

    /**
     * Last Label Justification Setter
     * @param justify Boolean
     */
    @SimpleFunction()
    public void SetJustify(boolean justify) {
        // setJustificationMode exists from API 26 (O). On older devices the call is skipped, and
        // the label keeps its current layout without any error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // INTER_WORD stretches the spaces between words to fill each line. NONE turns
            // justification off.
            Global.getLastView(TextView.class).setJustificationMode(justify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
        }
    }

    /**
     * LabelMarquee Setter
     * @param marquee Boolean
     */
    @SimpleFunction()
    public void SetMarquee(boolean marquee) {
        TextView label = Global.getLastView(TextView.class);
        // A marquee scrolls only while ellipsize is MARQUEE, the view is selected, and the text is
        // on a single line, so all three are set together.
        if (marquee) {
            label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            label.setSelected(true);
            label.setSingleLine();
        } else {
            // Switching off sets ellipsize to START rather than clearing it, and it restores
            // multi-line layout.
            label.setEllipsize(TextUtils.TruncateAt.START);
            label.setSelected(false);
            label.setSingleLine(false);
        }
    }

    /**
     * Max Label Lines Setter
     * @param maxLines Integer
     */
    @SimpleFunction()
    public void SetMaxLines(int maxLines) {
        // The line limit is passed straight to TextView, with no conversion.
        Global.getLastView(TextView.class).setMaxLines(maxLines);
    }

    @SimpleFunction()
    public void SetMinLines(int minLines){
        Global.getLastView(TextView.class).setMinLines(minLines);
    }

    /**
     * Last Label Text Setter
     * @param text String
     */
    @SimpleFunction()
    public void SetText(String text) {
        // The last view is looked up as HtmlLabel, not TextView, so setLabelText is used.
        Global.getLastView(HtmlLabel.class).setLabelText(text);
    }

    /**
     * Last Label TextAlign Setter
     * @param align Integer
     */
    @SimpleFunction()
    public void SetTextAlign(int align) {
        // The int is a gravity, as the Align* constants and the TextAlign property give it.
        Global.getLastView(TextView.class).setGravity(align);
    }

    /**
     * Last Label Color Setter
     * @param color Color String or Int
     */
    @SimpleFunction()
    public void SetTextColor(Object color) {
        // The colour Object is parsed by DefaultUtils.parseColor into an int before setTextColor.
        Global.getLastView(TextView.class).setTextColor(DefaultUtils.parseColor(color));
    }

    /**
     * Label Text Property
     * @param text String
     */
    @SimpleProperty()
    public void Text(String text){
        // The text is stored as given. Whether it is treated as HTML depends on the separate Html
        // key.
        PropertiesBuilder.add(PropertiesKeys.Label.Text,text,this);
    }

    /**
     * Label Text Align Property
     * @param align Integer
     */
    @SimpleProperty()
    public void TextAlign(int align) {
        PropertiesBuilder.add(PropertiesKeys.Label.Alignment,align,this);
    }

    /**
     * Label TextColor Property
     * @param color Integer
     */
    @SimpleProperty()
    public void TextColor(int color) {
        // This property takes an int colour and stores it unparsed, while SetTextColor accepts an
        // Object and parses it.
        PropertiesBuilder.add(PropertiesKeys.Label.TextColor,color,this);
    }

    /**
     * Label Visible Property
     * @param visible Boolean
     */
    @SimpleProperty()
    public void Visible(boolean visible) {
        PropertiesBuilder.add(PropertiesKeys.Commons.Visible, visible,this);
    }
}
