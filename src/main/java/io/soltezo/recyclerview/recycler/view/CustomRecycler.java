/*
 * Wraps an Android RecyclerView for an App Inventor extension: it holds the YailList data and
 * hands it to a ListAdapter, keeps layout, divider, selection and custom-view settings for other
 * classes to read, and can add swipe actions through an ItemTouchHelper. Settings are plain fields
 * set by setters, and start() should run after them, because it binds the adapter and builds the
 * swipe helper only once, from the direction, colors and icons current at that moment. Swipes and
 * fast-scroll arrivals are reported to the extension with 1-based positions, while scroll calls
 * clamp 1-based input to 0-based indices.
 */
package io.soltezo.recyclerview.recycler.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import gnu.mapping.ProcedureN;

import io.soltezo.recyclerview.RecyclerExtension;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.recyclerview.recycler.decorator.EditableDecorator;
import io.soltezo.recyclerview.recycler.swipe.SwipeDrawable;
import io.soltezo.utils.MediaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

public class CustomRecycler extends RecyclerView {

    /**
     * Supplies the context and receives the ItemSwiped and FastScrolled events.
     */
    public final RecyclerExtension extension;
    private final ListAdapter adapter;
    public boolean isLayoutVertical;
    /**
     * Last list given to setData or start; getInRangePosition reads its size, so it must be set
     * before any scroll call.
     */
    private YailList data;
    /**
     * Created by the first addSelectionOption call; until then getSelectionOptions returns null.
     */
    private ArrayList<ArrayMap<String, String>> selectionOptions;
    /**
     * Built once by startSwipeHelper; start() checks it for null so a second start never attaches
     * another helper.
     */
    private ItemTouchHelper touchHelper;
    /**
     * While null, every view type uses the helper's default directions; once set, types missing
     * from the map cannot be swiped at all.
     */
    private HashMap<Integer, String> swipeViewTypes;
    private EditableDecorator dividerItemDecoration;
    /**
     * The left-side pair is drawn under rightward drags and the right-side pair under leftward
     * drags, in onChildDraw.
     */
    private SwipeDrawable leftSideDrawable, rightSideDrawable;
    private Drawable leftSideIcon, rightSideIcon;
    public int customViewOffset = 0;
    public View customView, customViewParent;
    private String multiSelectionSuffix = " items", selectAllTitle = "SELECT ALL",
            swipeDirection = "Left";
    /**
     * swipeThreshold is a fraction of the item width, read both by the helper and by onChildDraw
     * to decide when the reveal animation starts.
     */
    private float multiSelectionOpacity = 0.5f, swipeThreshold = 0.5f, swipeVelocityThreshold = 1;
    private boolean selectionEnabled = false, showCustomView = false, swipeEnabled = false;
    private int swipeLeftRevealColor = 0, swipeRightRevealColor = 0, leftSideColor = 0,
            rightSideColor = 0, selectionColor = 0;
    /**
     * One checker is reused by every scrollTo call, so at most one FastScrolled wait is pending.
     */
    private ItemScrollChecker scrollChecker = new ItemScrollChecker();

    /**
     * Fills the parent in both directions; setHasFixedSize tells RecyclerView that adapter changes
     * never alter its own size, so it skips re-measuring on them.
     */
    public CustomRecycler(RecyclerExtension extension) {
        super(extension.getContext());
        this.adapter = new ListAdapter(extension);
        this.extension = extension;
        setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
        setHasFixedSize(true);
    }

    /**
     * Returns the divisor that fits a drawable into the view's height; e.g. a 96px-tall icon in a
     * 48px row gives 2, so it is drawn at half size, while an icon that already fits gives 1 and
     * is never enlarged.
     */
    public static float shrinkFactor(View view, Drawable drawable) {
        float scale;
        if (view.getHeight() < drawable.getIntrinsicHeight())
            scale = (float) drawable.getIntrinsicHeight() / view.getHeight();
        else
            scale = 1;
        return scale;
    }

    /**
     * Each call appends one title/icon pair in call order; duplicates are kept.
     */
    public void addSelectionOption(final String title, final String icon) {
        if (selectionOptions == null) {
            selectionOptions = new ArrayList<>();
        }
        final ArrayMap<String, String> map = new ArrayMap<>();
        map.put("title", title);
        map.put("icon", icon);
        selectionOptions.add(map);
    }

    /**
     * Removing before adding means the divider is never attached twice, and a size of 0 leaves the
     * list with no divider.
     */
    public void applyDivider() {
        if (getItemDecorationCount() > 0) {
            this.removeItemDecoration(dividerItemDecoration);
        }
        if (dividerItemDecoration.getSize() > 0) {
            this.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * True when no container has been built yet or the last one has been detached from its parent.
     */
    public boolean canShowCustomViewNow() {
        return customViewParent == null || customViewParent.getParent() == null;
    }

    /**
     * Stacks childView above a wrapper that holds customView, inside a vertical container. The
     * wrapper takes customView's current size, or WRAP_CONTENT for a side that is 0 because it has
     * not been laid out. The container is kept in customViewParent for canShowCustomViewNow.
     */
    public ViewGroup generateCustomContainer(View childView) {
        LinearLayout customParent = new LinearLayout(getContext());
        customParent.setOrientation(LinearLayout.VERTICAL);
        customParent.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        customParent.setGravity(Gravity.START);
        customParent.addView(childView);
        final LinearLayout secondParent = new LinearLayout(getContext());
        secondParent.setLayoutParams(new LinearLayoutCompat.LayoutParams(customView.getWidth() <= 0 ? LinearLayoutCompat.LayoutParams.WRAP_CONTENT : customView.getWidth(),
                customView.getHeight() <= 0 ? LinearLayoutCompat.LayoutParams.WRAP_CONTENT : customView.getHeight()));
        // A View can have only one parent; addView would throw IllegalStateException if customView
        // were still attached elsewhere.
        if (customView != null && customView.getParent() != null)
            ((ViewGroup) customView.getParent()).removeView(customView);
        secondParent.addView(customView);
        customParent.addView(secondParent);
        customViewParent = customParent;
        return customParent;
    }

    public int getCustomViewOffset() {
        return customViewOffset;
    }

    public YailList getData() {
        return data;
    }

    // Converts a 1-based position to a 0-based index clamped to the data size
    public int getInRangePosition(final int pos) {
        final int size = data.size();
        int inRangePosition;
        // E.g. with 5 items, 0 or -3 give 0, 3 gives 2 and 9 gives 4; an empty list always gives
        // 0.
        if (pos <= 0 || size <= 0) {
            inRangePosition = 0;
        } else if (pos - 1 >= size) {
            inRangePosition = size - 1;
        } else {
            inRangePosition = pos - 1;
        }
        return inRangePosition;
    }

    /**
     * Returns 0 for horizontal and 1 for vertical. A layout manager of another type throws
     * ClassCastException, and none at all throws NullPointerException.
     */
    public int getLayoutManagerOrientation() {
        return (getLayoutManager() instanceof LinearLayoutManager ? ((LinearLayoutManager) getLayoutManager()).getOrientation() :
                (getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) getLayoutManager()).getOrientation() :
                        ((StaggeredGridLayoutManager) Objects.requireNonNull(getLayoutManager())).getOrientation()));
    }

    public float getMultiSelectionOpacity() {
        return multiSelectionOpacity;
    }

    public String getMultiSelectionSuffix() {
        return multiSelectionSuffix;
    }

    public String getSelectAllTitle() {
        return selectAllTitle;
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    public ArrayList<ArrayMap<String, String>> getSelectionOptions() {
        return selectionOptions;
    }

    public boolean isCustomViewEnabled() {
        return showCustomView;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public void removeFromParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The clamped position is scrolled to 200 ms later on the UI thread through postDelayed. The
     * checker is unregistered first so it is never registered twice; when listenable, it is armed
     * with the target and reports FastScrolled once a layout shows it.
     */
    public void scrollTo(final int pos, final boolean listenable) {
        final int finalPosition = this.getInRangePosition(pos);
        postDelayed(new Runnable() {
            public void run() {
                getViewTreeObserver().removeOnGlobalLayoutListener(scrollChecker);
                if (listenable) {
                    scrollChecker.setPosition(finalPosition);
                    getViewTreeObserver().addOnGlobalLayoutListener(scrollChecker);
                }
                scrollToPosition(finalPosition);
            }
        }, 200L);
    }

    public void setCustomView(final View view) {
        this.customView = view;
    }

    public void setCustomViewOffset(final int offset) {
        this.customViewOffset = offset;
    }

    /**
     * Only updates the adapter's data; start() is what attaches the adapter to the list.
     */
    public void setData(final YailList data) {
        this.data = data;
        adapter.setData(data);
    }

    /**
     * Creates the decorator on first use, which needs a layout manager to read the orientation,
     * then reapplies it with the new color.
     */
    public void setDividerColor(int color) {
        if (dividerItemDecoration == null)
            dividerItemDecoration = new EditableDecorator(this.getContext(), this.getLayoutManagerOrientation());
        dividerItemDecoration.setOrientation(this.getLayoutManagerOrientation());
        dividerItemDecoration.setColor(color);
        applyDivider();
    }

    /**
     * Same lazy creation as setDividerColor; a size of 0 makes applyDivider leave the divider off.
     */
    public void setDividerSize(int size) {
        if (dividerItemDecoration == null)
            dividerItemDecoration = new EditableDecorator(this.getContext(), this.getLayoutManagerOrientation());
        dividerItemDecoration.setOrientation(this.getLayoutManagerOrientation());
        dividerItemDecoration.setSize(size);
        applyDivider();
    }

    /**
     * Any value other than "Automatic" fills the parent; the current width is kept.
     */
    public void setHeight(final String height) {
        setLayoutParams(new LinearLayoutCompat.LayoutParams(this.getLayoutParams().width,
                height.equals("Automatic") ? LinearLayoutCompat.LayoutParams.WRAP_CONTENT : LinearLayoutCompat.LayoutParams.MATCH_PARENT));
    }

    /**
     * Keeps an existing divider aligned with the new manager's orientation, and recomputes
     * isLayoutVertical, which the scroll listener uses to pick its axis.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        super.setLayoutManager(manager);
        if (dividerItemDecoration != null) {
            dividerItemDecoration.setOrientation(this.getLayoutManagerOrientation());
            this.applyDivider();
        }
        this.isLayoutVertical = getLayoutManagerOrientation() == LinearLayout.VERTICAL;
    }

    public void setLeftSideColor(final int color) {
        this.leftSideColor = color;
    }

    /**
     * An icon MediaUtils cannot load leaves leftSideIcon null, and rightward swipes then draw no
     * icon.
     */
    public void setLeftSideIcon(final String icon) {
        try {
            leftSideIcon = MediaUtils.getDrawable(icon);
        } catch (Exception e) {
            leftSideIcon = null;
        }
    }

    public void setMultiSelectionOpacity(final float opacity) {
        multiSelectionOpacity = opacity;
    }

    public void setMultiSelectionSuffix(final String text) {
        multiSelectionSuffix = text;
    }

    /**
     * Each non-null procedure adds one more listener; earlier ones stay. On every scroll-state
     * change it passes (can scroll back, can scroll forward, now idle) for the current axis, but
     * only when the list can scroll in some direction, so a list that fits on screen never
     * reports.
     */
    public void setOnScrollListener(final ProcedureN procedure) {
        if (procedure != null)
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (isLayoutVertical) {
                        if (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)) {
                            try {
                                // Anything the procedure throws is caught and dropped, so it
                                // cannot stop the scroll.
                                procedure.apply3(recyclerView.canScrollVertically(-1), recyclerView.canScrollVertically(1), newState == SCROLL_STATE_IDLE);
                            } catch (Throwable ignored) {
                            }
                        }
                    } else {
                        if (recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1)) {
                            try {
                                procedure.apply3(recyclerView.canScrollHorizontally(-1), recyclerView.canScrollHorizontally(1), newState == SCROLL_STATE_IDLE);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            });
    }

    /**
     * The parent's view must be a ViewGroup whose first child is a ViewGroup. The recycler keeps
     * the Width and Height set before (the designer's) and takes weight 1.
     */
    public void setParent(AndroidViewComponent parent) {
        ((ViewGroup) ((ViewGroup) parent.getView()).getChildAt(0)).addView(this, new LinearLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height, 1f));
    }

    public void setRightSideColor(final int color) {
        this.rightSideColor = color;
    }

    public void setRightSideIcon(final String icon) {
        try {
            rightSideIcon = MediaUtils.getDrawable(icon);
        } catch (Exception ex) {
            rightSideIcon = null;
        }
    }

    public void setSelectAllTitle(final String title) {
        selectAllTitle = title;
    }

    public void setSelectionColor(final int color) {
        selectionColor = color;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setShowCustomView(boolean showCustomView) {
        this.showCustomView = showCustomView;
    }

    /**
     * Read only in startSwipeHelper: "Left" and "Right" pick one direction and any other value
     * picks both, so a change after the helper is built has no effect.
     */
    public void setSwipeDirection(final String direction) {
        swipeDirection = direction;
    }

    /**
     * Read by start() to decide whether to build the helper, and live by isItemViewSwipeEnabled,
     * so turning it off later stops swiping without detaching the helper.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setSwipeLeftRevealColor(final int color) {
        this.swipeLeftRevealColor = color;
    }

    public void setSwipeRightRevealColor(final int color) {
        this.swipeRightRevealColor = color;
    }

    /**
     * Read at swipe time, so changes apply without rebuilding the helper.
     */
    public void setSwipeThreshold(final float threshold) {
        this.swipeThreshold = threshold;
    }

    public void setSwipeVelocityThreshold(final float threshold) {
        this.swipeVelocityThreshold = threshold;
    }

    // Parses "viewType:direction" pairs, e.g. "1:l, 2:b"
    public void setSwipeViewTypes(final String types) {
        if (swipeViewTypes == null) swipeViewTypes = new HashMap<>();
        swipeViewTypes.clear();
        // Input is lowercased and stripped of all whitespace before splitting. An entry without a
        // colon maps its type to "", which keeps the helper's directions, and a non-integer type
        // throws NumberFormatException. Each call replaces the previous map.
        String[] entries = types.toLowerCase().replaceAll("\\s", "").split(",");
        // Arrays.stream needs API 24, which is what SDK_INT above M means; both branches do the
        // same put for each entry.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            Arrays.stream(entries).forEach(new Consumer<String>() {
                @Override
                public void accept(String value) {
                    String[] parts = value.split(":");
                    // E.g. "1:L, 2 : b, 3" becomes {1="l", 2="b", 3=""}, and "4:l:x" has three
                    // parts, so type 4 gets "".
                    swipeViewTypes.put(Integer.valueOf(parts[0]), parts.length == 2 ? parts[1] : "");
                }
            });
        else
            for (String value : entries) {
                String[] parts = value.split(":");
                swipeViewTypes.put(Integer.valueOf(parts[0]), parts.length == 2 ? parts[1] : "");
            }
    }

    public void setViewTypeProcedure(final ProcedureN procedure) {
        this.adapter.setViewTypeProcedure(procedure);
    }

    /**
     * Any value other than "Automatic" fills the parent; the current height is kept.
     */
    public void setWidth(final String width) {
        setLayoutParams(new LinearLayoutCompat.LayoutParams(
                width.equals("Automatic") ? LinearLayoutCompat.LayoutParams.WRAP_CONTENT : LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                this.getLayoutParams().height));
    }

    /**
     * Callers pass 1-based positions, and out-of-range ones are clamped to the first or last item.
     */
    @Override
    public void smoothScrollToPosition(final int pos) {
        super.smoothScrollToPosition(this.getInRangePosition(pos));
    }

    /**
     * The swipe helper is created and attached only on the first start with swiping enabled, using
     * the settings of that moment.
     */
    public void start(final YailList data) {
        this.data = data;
        adapter.setData(data);
        setAdapter(adapter);
        if (swipeEnabled && touchHelper == null) {
            startSwipeHelper();
            touchHelper.attachToRecyclerView(this);
        }
    }

    /**
     * Builds the helper without attaching it; start() attaches it. The reveal drawables are
     * rebuilt from the current side and reveal colors.
     */
    public void startSwipeHelper() {
        int direction;
        switch (swipeDirection) {
            case "Left":
                direction = ItemTouchHelper.LEFT;
                break;
            case "Right":
                direction = ItemTouchHelper.RIGHT;
                break;
            default:
                direction = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                break;
        }
        rightSideDrawable = new SwipeDrawable(rightSideColor, swipeRightRevealColor, 0, 250L);
        leftSideDrawable = new SwipeDrawable(leftSideColor, swipeLeftRevealColor, 0, 250L).fromStart();
        ItemTouchHelper.Callback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, direction) {

            // A daemon timer never keeps the process alive; its tasks run off the UI thread.
            private final Timer timer = new Timer(true);

            // With no map, the constructor's direction applies to every item. A listed type uses
            // its letter, l, r or b, and any other value falls back to that default, while an
            // unlisted type returns 0. E.g. with {2="r"}, view type 2 swipes right only and type 1
            // cannot be swiped.
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dir;
                if (swipeViewTypes != null) {
                    if (swipeViewTypes.containsKey(viewHolder.getItemViewType())) {
                        switch (swipeViewTypes.get(viewHolder.getItemViewType())) {
                            case "l":
                                dir = ItemTouchHelper.LEFT;
                                break;
                            case "r":
                                dir = ItemTouchHelper.RIGHT;
                                break;
                            case "b":
                                dir = ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
                                break;
                            default:
                                dir = super.getSwipeDirs(recyclerView, viewHolder);
                                break;
                        }
                    } else dir = 0;
                } else dir = super.getSwipeDirs(recyclerView, viewHolder);
                return dir;
            }

            public boolean isItemViewSwipeEnabled() {
                return swipeEnabled;
            }

            public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
                return swipeThreshold;
            }

            // The default velocity is ignored and the configured value is returned as it is.
            public float getSwipeVelocityThreshold(final float defaultVelocity) {
                return swipeVelocityThreshold;
            }

            // Drag flags are 0, so moves never start, and false reports that nothing was
            // reordered.
            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
                return false;
            }

            // super moves the item by dX, then the reveal is drawn on the canvas beside it. A dX
            // of 0 clears every bound and restores both drawables, so nothing from a finished
            // swipe is left drawn.
            @Override
            public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                final View view = viewHolder.itemView;
                if (dX > 0f) {
                    if (leftSideDrawable != null) {
                        leftSideDrawable.setRadius(view.getWidth());
                        // Covers only the uncovered strip, from the item's left edge to left plus
                        // dX.
                        leftSideDrawable.setBounds(view.getLeft(), view.getTop(), view.getLeft() + (int) dX, view.getBottom());
                        leftSideDrawable.draw(c);
                    }
                    if (leftSideIcon != null) {
                        final float scale = shrinkFactor(view, leftSideIcon);
                        // The icon is scaled to the row height and centred; e.g. in a 48px row
                        // with top 100, a 96px icon gets w = h = 48 and t = 100, and a 24px icon
                        // gets t = 112.
                        final int w = (int) (leftSideIcon.getIntrinsicWidth() / scale), h = (int) (leftSideIcon.getIntrinsicHeight() / scale),
                                t = view.getTop() + (view.getHeight() / 2 - h / 2);
                        leftSideIcon.setBounds(view.getLeft(), t, view.getLeft() + w, t + h);
                        leftSideIcon.draw(c);
                        final int f = view.getLeft() + (int) dX;
                        // For an item at left 0 with width 400 and threshold 0.5, s is 200, so the
                        // animation starts once the drag passes 200px and reverses if it falls
                        // back.
                        float s = view.getWidth() - (view.getWidth() * swipeThreshold);
                        leftSideDrawable.setIcWidth(w);
                        if (f > s) {
                            leftSideDrawable.startAnimation();
                        } else {
                            leftSideDrawable.reverseAnimation();
                        }
                    }
                } else if (dX < 0f) {
                    if (rightSideDrawable != null) {
                        rightSideDrawable.setRadius(view.getWidth());
                        // dX is negative here, so the strip runs from right plus dX to the right
                        // edge.
                        rightSideDrawable.setBounds(view.getRight() + (int) dX, view.getTop(), view.getRight(), view.getBottom());
                        rightSideDrawable.draw(c);
                    }
                    if (rightSideIcon != null) {
                        final float scale = shrinkFactor(view, rightSideIcon);
                        final int w = (int) (rightSideIcon.getIntrinsicWidth() / scale), h = (int) (rightSideIcon.getIntrinsicHeight() / scale),
                                t = view.getTop() + (view.getHeight() / 2 - h / 2);
                        rightSideIcon.setBounds(view.getRight() - w, t, view.getRight(), t + h);
                        rightSideIcon.draw(c);
                        // f is where the moved right edge now sits relative to the item's left;
                        // with width 400 and threshold 0.5, s is 200, so a leftward drag beyond
                        // 200px starts the animation.
                        final int f = (view.getRight() - view.getLeft()) + (int) dX;
                        float s = view.getWidth() * swipeThreshold;
                        rightSideDrawable.setIcWidth(w);
                        if (f < s) {
                            rightSideDrawable.startAnimation();
                        } else {
                            rightSideDrawable.reverseAnimation();
                        }
                    }
                } else {
                    rightSideDrawable.setBounds(0, 0, 0, 0);
                    leftSideDrawable.setBounds(0, 0, 0, 0);
                    rightSideDrawable.restore();
                    leftSideDrawable.restore();
                    if (leftSideIcon != null)
                        leftSideIcon.setBounds(0, 0, 0, 0);
                    if (rightSideIcon != null)
                        rightSideIcon.setBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
                final int position = viewHolder.getAdapterPosition();
                // The adapter position is sent 1-based, with one flag each for a left and a right
                // swipe.
                extension.ItemSwiped(position + 1, direction == ItemTouchHelper.LEFT, direction == ItemTouchHelper.RIGHT);
                // Re-attach the helper so the swiped item returns to place
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((Form) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                touchHelper.attachToRecyclerView(null);
                                touchHelper.attachToRecyclerView(CustomRecycler.this);
                                if (rightSideDrawable != null)
                                    rightSideDrawable.restore();
                                if (leftSideDrawable != null)
                                    leftSideDrawable.restore();
                            }
                        });
                    }
                }, (direction == ItemTouchHelper.RIGHT ? leftSideDrawable : rightSideDrawable).color == 0 ? 0L : 250L);
            }

        };
        // Kept in the field so start() can attach it and onSwiped can re-attach it.
        touchHelper = new ItemTouchHelper(itemTouchHelperCallback);
    }

    public void update() {
        // Pushes the current list to the adapter again, so in-place changes to it show up.
        adapter.setData(data);
    }

    public void updateItem(int position) {
        // The position is passed on as given, with no 1-based conversion.
        adapter.updateItem(position);
    }

    // Fires FastScrolled once the target position becomes visible after a scroll
    class ItemScrollChecker implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Target index, 0-based, as scrollTo stores it.
         */
        private int position = 0;

        public void onGlobalLayout() {
            final int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            final int first = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            // Fires when the target lies within the visible range, or when exactly two items are
            // visible; e.g. target 7 with 5 to 9 visible reports FastScrolled(8). Removing itself
            // means one report per scrollTo. The cast needs a LinearLayoutManager or a subclass
            // such as a grid.
            if (last - first == 1 || (position <= last && position >= first)) {
                extension.FastScrolled(position + 1);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        public void setPosition(final int pos) {
            this.position = pos;
        }
    }

}
