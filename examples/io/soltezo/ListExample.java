package io.soltezo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import io.soltezo.recyclerview.RecyclerExtension;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.Background;
import io.soltezo.widgets.LinearMetrics;
import io.soltezo.widgets.StackMetrics;
import io.soltezo.widgets.ZButton;
import io.soltezo.media.Media;
import io.soltezo.widgets.ZCard;
import io.soltezo.widgets.ZImage;
import io.soltezo.widgets.ZLabel;
import io.soltezo.widgets.ZLinear;
import io.soltezo.widgets.ZLottie;
import io.soltezo.widgets.ZStack;
import io.soltezo.widgets.properties.PropGroup;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The list as a screen's blocks build it (ListHost plays the screen): a template of a ZLinear row
 * holding a ZLabel, Build with three items and each row printed; then a grid of two columns; a
 * click on row 2; two rows selected and an option chosen; a row swiped left. Steps run in order.
 * widgetRow: a row of a ZCard holding a ZStack with a ZButton and a ZLabel, each view printed.
 * mediaRow: a ZImage (an asset PNG, rounded corners) and a ZLottie (a JSON asset) started by
 * StartAnimation; the loaded drawables and the animation events printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ListExample {

    /** Prints each laid-out row: its position, place and the text of its widgets. */
    private static void printRows(ListHost h, String title) {
        System.out.println(title + ":");
        for (int i = 0; h.row(i) != null; i++) {
            View row = h.row(i);
            TextView label = (TextView) ListAdapter.getHolder(row).findView("label");
            System.out.println("  row " + (i + 1) + " at (" + row.getLeft() + ", " + row.getTop() + "): "
                    + label.getText());
        }
    }

    /** A finger down in the middle of the row, moved by dx in ten steps, then lifted. */
    private static void swipe(ListHost h, View row, float dx) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, action, x + dx * Math.min(i, 10) / 10, y, 0);
            h.list.recycler.dispatchTouchEvent(e);
            e.recycle();
        }
        for (int i = 0; i < 12; i++) { // the row's return comes from a real Timer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        h.settle();
    }

    @Test
    public void list() throws Exception {
        ListHost h = new ListHost();
        RecyclerExtension list = h.list;

        // Designer properties, then the blocks' template: "root" <- row (ZLinear) <- label (ZLabel)
        list.MultiSelection(true);
        list.MultiSelectionSuffix(" selected");
        list.AddSelectionOption("Share");
        list.SwipeActions(true);
        list.SwipeDirection("Left");
        ZLinear linear = new ZLinear(h.form);
        ZLabel label = new ZLabel(h.form);
        LinearMetrics metrics = new LinearMetrics(h.form);
        list.Sync();
        metrics.Width(metrics.FillParent());
        linear.LayoutMetrics(metrics.BuildProps());
        linear.Clickable(true);
        linear.LongClickable(true);
        linear.New("row", list.GetRootName(), linear.BuildProps());
        label.New("label", "row", label.BuildProps());

        // The event handlers
        h.on("OnBindingRequest", a -> {
            list.SyncWidget("label", (ListAdapter.ListHolder) a[2]);
            label.SetText("Fruit: " + a[1]);
            return null;
        });
        h.on("OnWidgetClicked", a -> {
            System.out.println("OnWidgetClicked: position " + a[0] + ", widget " + a[1]);
            return null;
        });
        h.on("MultiSelectionOptionSelected", a -> {
            System.out.println("MultiSelectionOptionSelected: option " + a[0] + ", items " + a[1]);
            return null;
        });
        h.on("ItemSwiped", a -> {
            System.out.println("ItemSwiped: position " + a[0] + ", left " + a[1] + ", right " + a[2]);
            return null;
        });

        // Build(arrangement, list) and the rows it shows
        h.build("apple", "banana", "cherry");
        printRows(h, "List of " + list.recycler.getAdapter().getItemCount() + " rows");

        // A grid of two columns
        list.SetGridManager(2, false, true);
        h.settle();
        printRows(h, "Grid of two columns");

        // A click on row 2
        h.row(1).performClick();

        // A long press on row 1 starts the selection, a tap adds row 3, then the option "Share"
        h.row(0).performLongClick();
        h.row(2).performClick();
        System.out.println("Action mode title: " + h.mode.getTitle());
        Menu menu = h.mode.getMenu();
        System.out.println("Action mode menu: " + Arrays.asList(menu.getItem(0).getTitle(), menu.getItem(1).getTitle()));
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        h.settle();

        // Row 2 swiped to the left
        swipe(h, h.row(1), -250);
        System.out.println("Row 2 back in place: " + (h.row(1).getTranslationX() == 0));
    }

    private static final String[] RULES = {"LeftOf", "RightOf", "Above", "Below", "AlignBaseline", "AlignLeft",
            "AlignTop", "AlignRight", "AlignBottom", "AlignParentLeft", "AlignParentTop", "AlignParentRight",
            "AlignParentBottom", "CenterInParent", "CenterHorizontal", "CenterVertical"};

    private static String size(int size) {
        return size == -1 ? "FillParent" : size == -2 ? "Automatic" : size + "px";
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }

    /** A widget of the row: its class, size rules, stack rules (anchors by name) and place. */
    private static String describe(View row, View view) {
        StringBuilder out = new StringBuilder(view.getContentDescription() + ": " + view.getClass().getSimpleName()
                + " " + size(view.getLayoutParams().width) + " x " + size(view.getLayoutParams().height));
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
            for (int i = 0; i < RULES.length; i++) {
                if (rules[i] == RelativeLayout.TRUE) {
                    out.append(", ").append(RULES[i]);
                } else if (rules[i] != 0) {
                    out.append(", ").append(RULES[i]).append(" ").append(row.findViewById(rules[i]).getContentDescription());
                }
            }
        }
        return out + ", at (" + view.getLeft() + ", " + view.getTop() + ") " + view.getWidth() + "x" + view.getHeight();
    }

    /** One row of widgets: a ZCard holding a ZStack with a ZButton and a ZLabel, and their colours. */
    @Test
    public void widgetRow() {
        ListHost h = new ListHost();
        ZCard card = new ZCard(h.form);
        ZStack stack = new ZStack(h.form);
        ZButton button = new ZButton(h.form);
        ZLabel label = new ZLabel(h.form);
        LinearMetrics size = new LinearMetrics(h.form);
        StackMetrics place = new StackMetrics(h.form);
        Background background = new Background(h.form);
        h.list.Sync();

        // Each group is built before the properties of the widget that takes it.
        size.Width(size.FillParent());
        card.LayoutMetrics(size.BuildProps());
        card.Radius(12);
        card.BackgroundColor("#FFF3E0");
        card.CardElevation(4);
        card.New("card", h.list.GetRootName(), card.BuildProps());
        size.Width(size.FillParent());
        stack.LayoutMetrics(size.BuildProps());
        stack.Padding(8);
        stack.New("stack", "card", stack.BuildProps());
        place.AlignParentRight(true);
        place.CenterVertical(true);
        button.LayoutMetrics(place.BuildProps());
        button.Clickable(true);
        button.New("buy", "stack", button.BuildProps());
        place.AlignParentLeft(true);
        place.ToLeftOf("buy");
        place.CenterVertical(true);
        PropGroup nameMetrics = place.BuildProps();
        background.Color("#E0F7FA");
        background.BorderRadius(6);
        PropGroup nameBackground = background.BuildProps();
        label.LayoutMetrics(nameMetrics);
        label.Background(nameBackground);
        label.TextColor(0xFF4E342E);
        label.Padding(4);
        label.New("name", "stack", label.BuildProps());
        h.on("OnBindingRequest", a -> {
            h.list.SyncWidget("name", (ListAdapter.ListHolder) a[2]);
            label.SetText("Fruit: " + a[1]);
            return null;
        });
        h.build("apple", "banana");

        View row = h.row(0);
        ListAdapter.ListHolder holder = ListAdapter.getHolder(row);
        System.out.println("Widget row 1:");
        for (String name : new String[]{"card", "stack", "buy", "name"}) {
            System.out.println("  " + describe(row, holder.findView(name)));
        }
        CardView cardView = (CardView) holder.findView("card");
        System.out.println("  card: radius " + cardView.getRadius() + ", colour "
                + hex(cardView.getCardBackgroundColor().getDefaultColor()) + ", elevation " + cardView.getCardElevation());
        LinearLayout buy = (LinearLayout) holder.findView("buy");
        Drawable ripple = buy.getBackground();
        System.out.println("  buy: label \"" + ((TextView) buy.getChildAt(0)).getText() + "\", background "
                + ripple.getClass().getSimpleName() + " over "
                + hex(((GradientDrawable) ((RippleDrawable) ripple).getDrawable(0)).getColor().getDefaultColor())
                + " (the form's PrimaryColor " + hex(h.form.PrimaryColor()) + ")");
        TextView name = (TextView) holder.findView("name");
        System.out.println("  name: text \"" + name.getText() + "\", colour " + hex(name.getCurrentTextColor())
                + ", background " + hex(((GradientDrawable) name.getBackground()).getColor().getDefaultColor()));
    }

    /** One row of media: a ZImage loading the asset pic.png with ImageRadius, a ZLottie playing dot.json. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mediaRow() {
        ListHost h = new ListHost();
        ZLinear linear = new ZLinear(h.form);
        ZImage image = new ZImage(h.form);
        ZLottie lottie = new ZLottie(h.form);
        LinearMetrics size = new LinearMetrics(h.form);
        h.list.Sync();
        linear.New("row", h.list.GetRootName(), linear.BuildProps());
        size.Width(60);
        size.Height(60);
        image.LayoutMetrics(size.BuildProps());
        image.ImageRadius(8);
        image.Source("pic.png");
        image.New("picture", "row", image.BuildProps());
        lottie.Source("dot.json");
        lottie.New("dot", "row", lottie.BuildProps());
        for (String event : new String[]{"AnimationStart", "AnimationRepeat", "AnimationEnd"}) {
            h.on(event, a -> {
                System.out.println("  when ZLottie1." + event + ": widget " + a[0] + ", position " + a[2]);
                return null;
            });
        }
        h.build("apple");

        // Glide and Lottie load off the main thread; the screen waits for them
        ListAdapter.ListHolder holder = h.list.GetGroupForPosition(1);
        ImageView picture = (ImageView) holder.findView("picture");
        ImageView dot = (ImageView) holder.findView("dot");
        Media.await("media", () -> picture.getDrawable() instanceof BitmapDrawable && dot.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        System.out.println("Media row 1:");
        System.out.println("  picture: pic.png (20x10) shown as " + bitmap.getWidth() + "x" + bitmap.getHeight()
                + " in a 60x60 view, corner alpha " + Color.alpha(bitmap.getPixel(0, 0)) + ", centre "
                + hex(bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2)));
        Drawable animation = dot.getDrawable();
        System.out.println("  dot: " + animation.getClass().getSimpleName() + " " + animation.getIntrinsicWidth()
                + "x" + animation.getIntrinsicHeight());
        h.list.SyncWidget("dot", holder);
        System.out.println("> ZLottie1.GetFrameCount: " + lottie.GetFrameCount() + "; StartAnimation");
        lottie.StartAnimation();
        Media.await("end", () -> !lottie.IsAnimating());
        System.out.println("  IsAnimating " + lottie.IsAnimating() + ", GetCurrentFrame " + lottie.GetCurrentFrame());
    }
}
