/*
 * Builds RecyclerExtension rows out of the row widgets and checks the Android views the list makes
 * for them. Each test stages properties with a widget's setters, takes them with BuildProps, and
 * creates the widget with New(name, parent, props). The parent is root for a row's top widget, or
 * a name created earlier. After h.build the views are looked up through view(position, name) with
 * 1-based positions. sync then makes one row's view the last synced widget, and the Set* blocks
 * that follow change only that view, leaving the same widget in other rows as it was.
 */
package io.soltezo.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.appinventor.components.runtime.util.YailList;

import gnu.math.IntNum;

import io.soltezo.ListHost;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.background.RippleBackground;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.view.HtmlLabel;
import io.soltezo.widgets.view.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each row widget inside a RecyclerExtension row: its properties reach the view the list builds,
 * and its Set* blocks change the view SyncWidget made the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsListTest {

    /**
     * A fresh host for each test, made in setUp.
     */
    private ListHost h;
    /**
     * The parent name New takes for the top widget of a row, read from the list after Sync.
     */
    private String root;

    @Before
    public void setUp() {
        h = new ListHost();
        h.list.Sync();
        root = h.list.GetRootName();
    }

    /** A vertical ZLinear row root named "row". */
    private void row() {
        // No properties are staged, so the row root is built from the widget's defaults.
        ZLinear linear = new ZLinear(h.form);
        linear.New("row", root, linear.BuildProps());
    }

    /** The widget of that name in the row at the 1-based position. */
    private View view(int position, String name) {
        // A row's holder finds its views by the names given to New, so every row has its own view
        // for each name.
        return ((ListAdapter.ListHolder) h.list.GetGroupForPosition(position)).findView(name);
    }

    /** SyncWidget(name, holder of the 1-based position), as a binding handler does. */
    private View sync(int position, String name) {
        // This is the call a binding handler makes; the view it picks is returned so the Set*
        // blocks that follow can be checked against it.
        h.list.SyncWidget(name, h.list.GetGroupForPosition(position));
        return (View) h.list.GetLastSyncedWidget();
    }

    /**
     * Padding in left, top, right, bottom order, the same order margins uses.
     */
    private static int[] pad(View v) {
        return new int[]{v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()};
    }

    private static int[] margins(View v) {
        // The cast needs the view's layout params to carry margins, as those of a LinearLayout or
        // RelativeLayout child do.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return new int[]{p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin};
    }

    private static int color(Drawable d) {
        // Reads the solid colour of a background that must be a GradientDrawable.
        return ((GradientDrawable) d).getColor().getDefaultColor();
    }

    private static int style(View label) {
        // The style bits of the label's typeface: NORMAL, BOLD, ITALIC or BOLD_ITALIC.
        return ((TextView) label).getTypeface().getStyle();
    }

    private static int rippleColor(Drawable ripple) {
        // The ripple colour is read from the drawable's constant state by field name, through
        // reflection.
        return ((ColorStateList) ReflectionHelpers.getField(ripple.getConstantState(), "mColor")).getDefaultColor();
    }

    private static int[] rules(View view, int... verbs) {
        // getRules holds one entry per verb: 0 when unset, RelativeLayout.TRUE for an on/off rule,
        // and the anchor's view id for a rule such as BELOW. Only the verbs asked for are
        // returned, in the order asked.
        int[] all = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules(), out = new int[verbs.length];
        for (int i = 0; i < verbs.length; i++) {
            out[i] = all[verbs[i]];
        }
        return out;
    }

    private static int[] stroke(GradientDrawable d) {
        // Stroke width and colour as Robolectric's shadow recorded them, width first.
        return new int[]{Shadows.shadowOf(d).getStrokeWidth(), Shadows.shadowOf(d).getStrokeColor()};
    }

    private static YailList list(Object... items) {
        // Wraps the values in a YailList, the list type the blocks take.
        return YailList.makeList(Arrays.asList(items));
    }

    /** At xhdpi (density 2) every dp size property doubles; the Set blocks take pixels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void commonPropertiesZViewAndZLinear() {
        // The row root is horizontal, centred horizontally and at the end vertically, which reads
        // back as CENTER_HORIZONTAL | BOTTOM.
        ZLinear linear = new ZLinear(h.form);
        linear.Direction(linear.DirectionHorizontal());
        linear.HorizontalGravity(linear.GravityCenter());
        linear.VerticalGravity(linear.GravityEnd());
        linear.New("row", root, linear.BuildProps());
        LinearMetrics metrics = new LinearMetrics(h.form);
        Background background = new Background(h.form);
        ZView zView = new ZView(h.form);
        // Groups of other components first: a property of another component starts a new group.
        metrics.Width(40);
        metrics.Height(20);
        metrics.MarginLeft(1);
        metrics.MarginTop(2);
        metrics.MarginRight(3);
        metrics.MarginBottom(4);
        // The metrics group is built here, before any ZView property, since a ZView setter would
        // replace it.
        PropGroup m = metrics.BuildProps();
        background.Color("#00FF00");
        // The Background group is finished by this ZView setter, which opens the ZView group that
        // LayoutMetrics, Alpha and the rest then join.
        zView.Background(background.BuildProps());
        zView.LayoutMetrics(m);
        zView.Alpha(0.5f);
        zView.Clickable(true);
        zView.LongClickable(true);
        zView.Elevation(3);
        zView.Enabled(false);
        zView.PaddingLeft(5);
        zView.PaddingTop(6);
        zView.PaddingRight(7);
        zView.PaddingBottom(8);
        zView.Visible(true);
        // For v, 40 x 20 dp becomes 80 x 40 px, margins 1-4 become 2, 4, 6, 8 and padding 5-8
        // becomes 10 to 16, while elevation 3 reads back as 3.
        zView.New("v", "row", zView.BuildProps());
        // Margin overrides the four sides, Padding its sides; Visible false hides with GONE.
        metrics.MarginLeft(1);
        // Margin(6) set after MarginLeft(1) gives 12 px on every side at density 2; ForceSpace
        // shows as a layout weight of 1.
        metrics.Margin(6);
        metrics.ForceSpace(true);
        zView.LayoutMetrics(metrics.BuildProps());
        zView.PaddingLeft(9);
        // Padding(2) set after PaddingLeft(9) gives 4 px on each side.
        zView.Padding(2);
        zView.Visible(false);
        // Clickable and Background went with v's build and are not set again, so w is not
        // clickable.
        zView.New("w", "row", zView.BuildProps());
        // DefaultProps gives d only the defaults: wrap-content width, not clickable, enabled and
        // no background.
        zView.New("d", "row", zView.DefaultProps());
        metrics.Width(metrics.FillParent());
        metrics.Height(metrics.FillAutomatic());
        // With no Direction set, inner is vertical; FillParent and FillAutomatic map to
        // MATCH_PARENT and WRAP_CONTENT.
        linear.LayoutMetrics(metrics.BuildProps());
        linear.New("inner", "row", linear.BuildProps());
        h.build("a", "b");

        // Row 2 is checked because the Set blocks below change row 2, while row 1 stays as built.
        LinearLayout row = (LinearLayout) view(2, "row"), inner = (LinearLayout) view(2, "inner");
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, row.getGravity());
        assertEquals(LinearLayout.VERTICAL, inner.getOrientation());
        assertArrayEquals(new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT},
                new int[]{inner.getLayoutParams().width, inner.getLayoutParams().height});

        View v = view(2, "v");
        // ZView makes a plain View, not a subclass.
        assertSame(View.class, v.getClass());
        // Once the list has laid the row out, the measured width matches the 80 px asked for.
        assertArrayEquals(new int[]{80, 40, 80}, new int[]{v.getLayoutParams().width, v.getLayoutParams().height, v.getWidth()});
        assertArrayEquals(new int[]{2, 4, 6, 8}, margins(v));
        assertEquals(Color.GREEN, color(v.getBackground()));
        assertTrue(v.getAlpha() == 0.5f && v.getElevation() == 3f);
        assertTrue(v.isClickable() && v.isLongClickable() && !v.isEnabled());
        assertArrayEquals(new int[]{10, 12, 14, 16}, pad(v));
        assertEquals(View.VISIBLE, v.getVisibility());
        View w = view(2, "w");
        assertArrayEquals(new int[]{12, 12, 12, 12}, margins(w));
        assertEquals(1f, ((LinearLayout.LayoutParams) w.getLayoutParams()).weight, 0f);
        assertArrayEquals(new int[]{4, 4, 4, 4}, pad(w));
        assertTrue(w.getVisibility() == View.GONE && !w.isClickable());
        View d = view(2, "d");
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, d.getLayoutParams().width);
        assertTrue(!d.isClickable() && d.isEnabled() && d.getBackground() == null);

        // From here on, the ZView blocks act on row 2's v.
        sync(2, "v");
        zView.SetAlpha(0.25f);
        zView.SetClickable(false);
        zView.SetLongClickable(false);
        zView.SetEnabled(true);
        zView.SetElevation(1.5f);
        // Metrics given to a block are still in dp: width 30 becomes 60 px, the height fills the
        // parent and the weight is 2.
        zView.SetMetrics(metrics.BuildInMetrics(30, metrics.FillParent(), 2));
        // SetPadding(9) sets all four sides, then each side block overrides its side in pixels as
        // given: 3, 1, 4, 5.
        zView.SetPadding(9);
        zView.SetPaddingTop(1);
        zView.SetPaddingLeft(3);
        zView.SetPaddingRight(4);
        zView.SetPaddingBottom(5);
        // Invisible hides with INVISIBLE, where Visible(false) gave GONE.
        zView.SetVisible(zView.Invisible());
        assertTrue(v.getAlpha() == 0.25f && v.getElevation() == 1.5f);
        assertTrue(!v.isClickable() && !v.isLongClickable() && v.isEnabled());
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
        assertArrayEquals(new int[]{60, ViewGroup.LayoutParams.MATCH_PARENT, 2}, new int[]{p.width, p.height, (int) p.weight});
        assertArrayEquals(new int[]{3, 1, 4, 5}, pad(v));
        assertEquals(View.INVISIBLE, v.getVisibility());
        // Row 1's v keeps its built state.
        assertEquals(View.VISIBLE, view(1, "v").getVisibility());
        // The LinearLayout blocks then act on row 2's root, the same view held in row, so the
        // change shows on it directly.
        sync(2, "row");
        linear.SetDirection(linear.DirectionVertical());
        linear.SetHorizontalGravity(Gravity.RIGHT);
        linear.SetVerticalGravity(Gravity.CENTER_VERTICAL);
        assertEquals(LinearLayout.VERTICAL, row.getOrientation());
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, row.getGravity());
    }

    @Test
    public void zStackRulesNameWidgetsBuiltEarlierInTheRow() {
        ZStack stack = new ZStack(h.form);
        StackMetrics metrics = new StackMetrics(h.form);
        ZView zView = new ZView(h.form);
        // Stack gravity combines as the linear one does: centre horizontally and end vertically
        // give CENTER_HORIZONTAL | BOTTOM.
        stack.HorizontalGravity(stack.GravityCenter());
        stack.VerticalGravity(stack.GravityEnd());
        stack.New("stack", root, stack.BuildProps());
        metrics.AlignParentTop(true);
        metrics.AlignParentLeft(true);
        // CenterVertical false leaves the rule unset, so it reads back as 0.
        metrics.CenterVertical(false);
        // Without the xhdpi qualifier, sizes stay as given: width 10 reads back as 10.
        metrics.Width(10);
        metrics.Height(12);
        zView.LayoutMetrics(metrics.BuildProps());
        zView.New("a", "stack", zView.BuildProps());
        // A new group: b gets only what is set from here on, with anchors naming a, which was
        // created earlier in the same stack.
        metrics.Below("a");
        metrics.ToRightOf("a");
        metrics.CenterHorizontal(true);
        metrics.MarginTop(1);
        // Margin(3) set after MarginTop(1) gives 3 on every side.
        metrics.Margin(3);
        zView.LayoutMetrics(metrics.BuildProps());
        zView.New("b", "stack", zView.BuildProps());
        metrics.Above("b");
        metrics.ToLeftOf("b");
        metrics.AlignParentBottom(true);
        metrics.AlignParentRight(true);
        metrics.CenterInParent(true);
        zView.LayoutMetrics(metrics.BuildProps());
        zView.New("c", "stack", zView.BuildProps());
        metrics.ToStartOf("a");
        metrics.ToEndOf("b");
        metrics.AlignParentStart(true);
        metrics.AlignParentEnd(true);
        zView.LayoutMetrics(metrics.BuildProps());
        zView.New("d", "stack", zView.BuildProps());
        h.build("a");

        RelativeLayout layout = (RelativeLayout) view(1, "stack");
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, layout.getGravity());
        // Anchor rules store the id of the named view; on/off rules store RelativeLayout.TRUE.
        int a = view(1, "a").getId(), b = view(1, "b").getId(), on = RelativeLayout.TRUE;
        assertArrayEquals(new int[]{on, on, 0}, rules(view(1, "a"), RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL));
        assertEquals(10, view(1, "a").getLayoutParams().width);
        assertArrayEquals(new int[]{a, a, on}, rules(view(1, "b"), RelativeLayout.BELOW, RelativeLayout.RIGHT_OF,
                RelativeLayout.CENTER_HORIZONTAL));
        assertArrayEquals(new int[]{3, 3, 3, 3}, margins(view(1, "b")));
        assertArrayEquals(new int[]{b, b, on, on, on}, rules(view(1, "c"), RelativeLayout.ABOVE, RelativeLayout.LEFT_OF,
                RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_IN_PARENT));
        // Start/end rules read back resolved for a left-to-right layout.
        assertArrayEquals(new int[]{a, b, on, on}, rules(view(1, "d"), RelativeLayout.LEFT_OF, RelativeLayout.RIGHT_OF,
                RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT));
        // Once laid out, b sits right below a, with its top margin of 3 between them.
        assertEquals(view(1, "a").getBottom() + 3, view(1, "b").getTop());

        // The gravity blocks act on row 1's stack, the same view as layout.
        sync(1, "stack");
        stack.SetHorizontalGravity(Gravity.LEFT);
        stack.SetVerticalGravity(Gravity.TOP);
        assertEquals(Gravity.LEFT | Gravity.TOP, layout.getGravity());
    }

    @Test
    public void zCardPropertiesAndBlocks() {
        ZCard card = new ZCard(h.form);
        // At default density, radius 8 and elevation 5 read back unchanged.
        card.Radius(8);
        card.BackgroundColor("#336699");
        card.CardElevation(5);
        card.PaddingLeft(1);
        card.PaddingTop(2);
        card.PaddingRight(3);
        card.PaddingBottom(4);
        card.New("card", root, card.BuildProps());
        // Padding(7) opens a new group after the card's build and sets every side of inner's
        // content padding to 7.
        card.Padding(7);
        card.New("inner", "card", card.BuildProps());
        h.build("a", "b");

        CardView c = (CardView) view(2, "card"), inner = (CardView) view(2, "inner");
        assertTrue(c.getRadius() == 8f && c.getCardElevation() == 5f);
        assertEquals(0xFF336699, c.getCardBackgroundColor().getDefaultColor());
        assertArrayEquals(new int[]{1, 2, 3, 4}, new int[]{c.getContentPaddingLeft(), c.getContentPaddingTop(),
                c.getContentPaddingRight(), c.getContentPaddingBottom()});
        assertArrayEquals(new int[]{7, 7}, new int[]{inner.getContentPaddingLeft(), inner.getContentPaddingBottom()});

        sync(2, "card");
        card.SetRadius(12);
        // The colour block takes a Kawa IntNum as well as text.
        card.SetBackgroundColor(IntNum.make(Color.YELLOW));
        card.SetCardElevation(2);
        assertTrue(c.getRadius() == 12f && c.getCardElevation() == 2f);
        assertEquals(Color.YELLOW, c.getCardBackgroundColor().getDefaultColor());
        // Only row 2's card changed; row 1's keeps the radius 8 it was built with.
        assertEquals(8f, ((CardView) view(1, "card")).getRadius(), 0f);
    }

    @Test
    public void zButtonPartsDefaultsAndBlocks() {
        row();
        ZButton button = new ZButton(h.form);
        ZLabel label = new ZLabel(h.form);
        ZImage image = new ZImage(h.form);
        // The leading image group holds ImageRadius 4; label.Text then starts the label's group.
        image.ImageRadius(4);
        PropGroup leading = image.BuildProps();
        label.Text("OK");
        label.TextColor(Color.RED);
        PropGroup text = label.BuildProps();
        // Built again with nothing staged, the trailing group is empty, yet the button still adds
        // an Image for it.
        PropGroup trailing = image.BuildProps();
        button.LeadingImage(leading);
        button.Label(text);
        button.TrailingImage(trailing);
        button.Clickable(true);
        // ok gets three children, in order leading image, label and trailing image, described as
        // "ok-leading" and "ok-label" after the button's name.
        button.New("ok", "row", button.BuildProps());
        button.HorizontalGravity(Gravity.LEFT);
        // Only gravity is staged for plain. With no parts it shows a single bold TextView holding
        // its own name, and its vertical gravity defaults to centre.
        button.New("plain", "row", button.BuildProps());
        h.build("a");

        LinearLayout ok = (LinearLayout) view(1, "ok");
        assertEquals(3, ok.getChildCount());
        assertEquals("ok-leading", ok.getChildAt(0).getContentDescription());
        assertEquals(4, ((Image) ok.getChildAt(0)).getImageRadius());
        TextView okLabel = (TextView) ok.getChildAt(1);
        assertEquals("ok-label", okLabel.getContentDescription());
        assertEquals("OK", okLabel.getText().toString());
        assertEquals(Color.RED, okLabel.getCurrentTextColor());
        assertTrue(ok.getChildAt(2) instanceof Image);
        // Button defaults shown here: centre gravity and 4 px margins on each side.
        assertEquals(Gravity.CENTER, ok.getGravity());
        assertArrayEquals(new int[]{4, 4, 4, 4}, margins(ok));
        assertTrue(ok.isClickable());
        // Being clickable, ok gets a RippleBackground: an accent-colour ripple over a
        // primary-colour layer with corner radius 10.
        RippleBackground ripple = (RippleBackground) ok.getBackground();
        assertEquals(h.form.AccentColor(), rippleColor(ripple));
        assertEquals(h.form.PrimaryColor(), color(ripple.getDrawable(0)));
        assertEquals(10f, ((GradientDrawable) ripple.getDrawable(0)).getCornerRadius(), 0f);

        LinearLayout plain = (LinearLayout) view(1, "plain");
        assertEquals("plain", ((TextView) plain.getChildAt(0)).getText().toString());
        assertEquals(Typeface.BOLD, style(plain.getChildAt(0)));
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, plain.getGravity());
        // plain was not made clickable, since Clickable went with ok's group, and its background
        // is a primary-colour GradientDrawable.
        assertEquals(h.form.PrimaryColor(), color(plain.getBackground()));

        sync(1, "ok");
        button.SetHorizontalGravity(Gravity.RIGHT);
        button.SetVerticalGravity(Gravity.TOP);
        assertEquals(Gravity.RIGHT | Gravity.TOP, ok.getGravity());
    }

    @Test
    public void zLabelPropertiesFontStylesAndBlocks() throws Exception {
        row();
        ZLabel label = new ZLabel(h.form);
        // A font the test class path carries (Robolectric's runtime), as the companion's asset.
        File fonts = new File(Environment.getExternalStorageDirectory(), "Makeroid/assets");
        fonts.mkdirs();
        // try-with-resources closes the stream, and REPLACE_EXISTING lets the copy succeed over a
        // file left from an earlier run.
        try (InputStream font = getClass().getClassLoader().getResourceAsStream("fonts/AndroidClock.ttf")) {
            Files.copy(font, new File(fonts, "clock.ttf").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // With HtmlSupport the label becomes an HtmlLabel, and the tags turn into spans, leaving
        // "Hi there" as plain text.
        label.Text("<b>Hi</b> there");
        label.HtmlSupport(true);
        // The typeface is loaded from the asset copied above, so it differs from Typeface.DEFAULT.
        label.FontTypeface("clock.ttf");
        label.TextColor(Color.RED);
        label.FontSize(20);
        label.MaxLines(2);
        label.MinLines(2);
        label.MaxWidth(100);
        label.Justify(true);
        label.TextAlign(label.AlignCenter());
        label.New("t", "row", label.BuildProps());
        // plain's group holds only Marquee, so its text is its own name, its size 14 and its
        // gravity START; the marquee also limits it to one line.
        label.Marquee(true);
        label.New("plain", "row", label.BuildProps());
        // MaxHeight joins the group built first in the loop, "BI", which is where the 50 is read
        // back.
        label.MaxHeight(50);
        // Bold and Italic: both, bold with italic false, italic with bold false, bold alone, italic alone.
        for (String style : new String[]{"BI", "Bi", "bI", "B", "I"}) {
            // A letter in either case calls the block, upper case with true and lower case with
            // false, so "Bi" gives BOLD and "bI" gives ITALIC.
            if (style.matches(".*[Bb].*")) {
                label.Bold(style.contains("B"));
            }
            if (style.matches(".*[Ii].*")) {
                label.Italic(style.contains("I"));
            }
            label.New(style, "row", label.BuildProps());
        }
        h.build("a");

        HtmlLabel t = (HtmlLabel) view(1, "t");
        assertTrue(t.getText() instanceof Spanned && t.getText().toString().equals("Hi there"));
        assertTrue(t.getTypeface() != Typeface.DEFAULT);
        assertTrue(t.getCurrentTextColor() == Color.RED && t.getTextSize() == 20f);
        assertArrayEquals(new int[]{2, 2, 100}, new int[]{t.getMaxLines(), t.getMinLines(), t.getMaxWidth()});
        assertEquals(50, ((TextView) view(1, "BI")).getMaxHeight());
        assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, t.getJustificationMode());
        assertEquals(Gravity.CENTER_HORIZONTAL, t.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        TextView plain = (TextView) view(1, "plain");
        assertEquals("plain", plain.getText().toString());
        // The text colour is the contrast of the white form.
        assertTrue(plain.getCurrentTextColor() == Color.BLACK && plain.getTextSize() == 14f);
        assertTrue(plain.getEllipsize() == TextUtils.TruncateAt.MARQUEE && plain.getMaxLines() == 1);
        assertEquals(Gravity.START, plain.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertArrayEquals(new int[]{Typeface.BOLD_ITALIC, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD, Typeface.ITALIC},
                new int[]{style(view(1, "BI")), style(view(1, "Bi")), style(view(1, "bI")), style(view(1, "B")), style(view(1, "I"))});

        // The label blocks act on plain in row 1.
        sync(1, "plain");
        label.SetText("changed");
        label.SetTextColor("#0000FF");
        label.SetFontSize(18);
        // Turning the marquee off leaves the view not selected.
        label.SetMarquee(false);
        label.SetMaxLines(3);
        label.SetMinLines(2);
        label.SetJustify(true);
        label.SetTextAlign(label.AlignCenter());
        label.SetFontTypeface("clock.ttf");
        assertEquals("changed", plain.getText().toString());
        assertTrue(plain.getCurrentTextColor() == Color.BLUE && plain.getTextSize() == 18f && !plain.isSelected());
        assertArrayEquals(new int[]{3, 2}, new int[]{plain.getMaxLines(), plain.getMinLines()});
        assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, plain.getJustificationMode());
        assertEquals(Gravity.CENTER_HORIZONTAL, plain.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTrue(plain.getTypeface() != Typeface.DEFAULT);
    }

    @Test
    public void backgroundGroupsAndBlocks() throws Exception {
        row();
        Background bg = new Background(h.form);
        ZView zView = new ZView(h.form);
        // The made nine-patch PNG is written to a .9.png file in the cache for FileSource to read.
        File nine = new File(h.form.getCacheDir(), "frame.9.png");
        try (FileOutputStream out = new FileOutputStream(nine)) {
            out.write(WidgetRulesTest.png(WidgetRulesTest.rawNinePatch()));
        }
        bg.Color("#FF0000");
        // A Colors list takes over from the single Color: the gradient draws black to white, left
        // to right.
        bg.Colors(list("#000000", IntNum.make(Color.WHITE)));
        bg.GradientDirection(bg.LeftToRight());
        bg.BorderRadius(6);
        bg.BorderColor(IntNum.make(Color.BLUE));
        bg.BorderWidth(2);
        zView.Background(bg.BuildProps());
        // grad also gets radius 6 and a 2 px blue stroke, all on one GradientDrawable.
        zView.New("grad", "row", zView.BuildProps());
        bg.Color(Color.GRAY);
        bg.RippleColor("#FFFF00");
        zView.Background(bg.BuildProps());
        zView.Clickable(true);
        // Clickable and with a ripple colour, ripple gets a RippleBackground: a yellow ripple over
        // a gray first layer.
        zView.New("ripple", "row", zView.BuildProps());
        bg.Color(Color.GRAY);
        bg.RippleColor("#FFFF00");
        zView.Background(bg.BuildProps());
        // The background is the same, but Clickable went with the previous group, so flat gets a
        // gray GradientDrawable.
        zView.New("flat", "row", zView.BuildProps());
        bg.FileSource(nine.getAbsolutePath());
        bg.Color(Color.GRAY);
        zView.Background(bg.BuildProps());
        // A file source makes the background a NinePatchDrawable even with Color set.
        zView.New("nine", "row", zView.BuildProps());
        h.build("a");

        GradientDrawable grad = (GradientDrawable) view(1, "grad").getBackground();
        assertArrayEquals(new int[]{Color.BLACK, Color.WHITE}, grad.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, grad.getOrientation());
        assertEquals(6f, grad.getCornerRadius(), 0f);
        assertArrayEquals(new int[]{2, Color.BLUE}, stroke(grad));
        RippleBackground ripple = (RippleBackground) view(1, "ripple").getBackground();
        assertEquals(Color.YELLOW, rippleColor(ripple));
        assertEquals(Color.GRAY, color(ripple.getDrawable(0)));
        assertEquals(Color.GRAY, color(view(1, "flat").getBackground()));   // not clickable: no ripple
        NinePatchDrawable patch = (NinePatchDrawable) view(1, "nine").getBackground();
        Rect padding = new Rect();
        assertTrue(patch.getPadding(padding));
        // The padding matches the content marks read in WidgetRulesTest, and the intrinsic width
        // is the 6 px body without the border.
        assertEquals(new Rect(1, 0, 1, 1), padding);
        assertEquals(6, patch.getIntrinsicWidth());

        sync(1, "grad");
        // The Set blocks change grad, the drawable already on the view, so the same object shows
        // the new colour, colours and stroke.
        bg.SetColor("#123456");
        assertEquals(0xFF123456, color(grad));
        bg.SetColors(list("#FF0000", "#00FF00"));
        assertArrayEquals(new int[]{Color.RED, Color.GREEN}, grad.getColors());
        bg.SetStroke(4, "#00FF00");
        assertArrayEquals(new int[]{4, Color.GREEN}, stroke(grad));
        sync(1, "ripple");
        // On a ripple background the tint goes to its first layer, which is read through
        // reflection.
        bg.SetTintColor(Color.CYAN);
        Object tint = ReflectionHelpers.getField(ripple.getDrawable(0).getConstantState(), "mTint");
        assertEquals(Color.CYAN, ((ColorStateList) tint).getDefaultColor());
        View flat = sync(1, "flat");
        bg.SetFileSource("file://" + nine.getAbsolutePath());
        assertTrue(flat.getBackground() instanceof NinePatchDrawable);
        // The image loader (Picasso here) used to load the raw .9.png over it within a second.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            h.settle();
        }
        assertTrue(flat.getBackground() instanceof NinePatchDrawable);
    }

    @Test
    public void tintWithoutABackgroundSetsTheColor() {
        row();
        h.build("a");
        View row = sync(1, "row");
        // With no background on the row, the tint block sets a ColorDrawable of that colour.
        new Background(h.form).SetTintColor(Color.CYAN);
        assertEquals(Color.CYAN, ((ColorDrawable) row.getBackground()).getColor());
    }
}
