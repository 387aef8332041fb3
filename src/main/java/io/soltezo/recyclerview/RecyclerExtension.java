/*
 * Wraps a single CustomRecycler in a nonvisible App Inventor component, forwarding designer
 * properties and block calls to it and exposing block events through EventDispatcher. The
 * constructor creates the recycler with a vertical LinearLayoutManager, and the Set*Manager
 * functions can replace that manager at any time. Build starts the list with its data and places
 * it inside a visible component; UpdateData, NotifyDataSetChanged and UpdateVisibleItem refresh it
 * afterwards. GetGroupForPosition and UpdateVisibleItem take 1-based positions and shift them to
 * 0-based adapter positions, while the scroll functions pass positions through unchanged. Sync,
 * SyncWithViewType and SyncWidget record state in the shared Global holder, and
 * GetLastSyncedWidget reads the stored widget back.
 */
package io.soltezo.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.ArrayMap;
import android.view.View;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.util.YailList;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.recyclerview.recycler.view.CustomRecycler;
import io.soltezo.recyclerview.utils.FormUtils;
import io.soltezo.utils.MediaUtils;
import io.soltezo.widgets.base.WidgetBase;
import io.soltezo.widgets.defaults.MaterialDefault;

import java.util.ArrayList;

@DesignerComponent(
        version = 1,
        versionName = "1.0.0",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/icon.png")
@SimpleObject(external = true)
@UsesLibraries(libraries = "recyclerview.jar,diffutils-1.3.0.jar,Utils.jar")
@UsesPermissions(permissionNames = "android.permission.INTERNET,android.permission.ACCESS_NETWORK_STATE,android.permission.WRITE_EXTERNAL_STORAGE,android.permission.READ_EXTERNAL_STORAGE")
public class RecyclerExtension extends AndroidNonvisibleComponent implements Component {
    /**
     * The field is public and final, so other components can reach the underlying view;
     * ZScreenShot reads it to draw the list.
     */
    public final CustomRecycler recycler;
    /**
     * Maps an integer view type to the list of WidgetBase instances for that type.
     */
    public ArrayMap<Integer, ArrayList<WidgetBase>> viewTypes = new ArrayMap<>();

    /**
     * Creates the recycler extension with a vertical list layout by default.
     *
     * @param container the container that this component will be placed in
     */
    public RecyclerExtension(ComponentContainer container) {
        super(container.$form());
        this.recycler = new CustomRecycler(this);
        // Vertical LinearLayoutManager is the default until a Set*Manager call replaces it. A
        // RecyclerView with no layout manager lays out no items.
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Uses the form's context, which the layout managers created below require.
     */
    public Context getContext() {
        return form.$context();
    }

    @SimpleFunction
    public void AddSelectionOption(String option) {
        // Same call as AddSelectionIconOption, but with a null icon.
        recycler.addSelectionOption(option, null);
    }

    @SimpleFunction
    public void AddSelectionIconOption(String option, String icon) {
        recycler.addSelectionOption(option, icon);
    }

    @DesignerProperty(editorType = "asset")
    @SimpleProperty
    public void BackgroundAsset(String value) {
        // Both this property and BackgroundColor replace the view's background, so whichever is
        // set last wins.
        recycler.setBackground(MediaUtils.getDrawable(value));
    }

    @DesignerProperty(defaultValue = "&H00FFFFFF", editorType = "color")
    @SimpleProperty
    public void BackgroundColor(int argb) {
        recycler.setBackgroundColor(argb);
    }

    @SimpleFunction
    public void Build(AndroidViewComponent component, YailList data) {
        // The data is handed to start before setParent places the list inside component.
        recycler.start(data);
        recycler.setParent(component);
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty
    public void CustomView(boolean has) {
        recycler.setShowCustomView(has);
    }

    @DesignerProperty(defaultValue = "0", editorType = "integer")
    @SimpleProperty
    public void CustomViewItemsOffset(int value) {
        recycler.setCustomViewOffset(value);
    }

    @DesignerProperty(defaultValue = "&H00FFFFFF", editorType = "color")
    @SimpleProperty
    public void DividerColor(int argb) {
        recycler.setDividerColor(argb);
    }

    @DesignerProperty(defaultValue = "0", editorType = "integer")
    @SimpleProperty
    public void DividerSize(int value) {
        recycler.setDividerSize(value);
    }

    @SimpleEvent
    public void FastScrolled(int position) {
        EventDispatcher.dispatchEvent(this, "FastScrolled", new Object[]{position});
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty
    public void FixedSize(boolean value) {
        // True tells RecyclerView that adapter changes do not alter its own size, which lets it
        // avoid resizing itself when contents change.
        recycler.setHasFixedSize(value);
    }

    @SimpleFunction
    public int GetCurrentScrollPixels() {
        // Adds offset and extent to give the far edge of the visible window along the current
        // axis. For example, offset 300 and extent 800 give 1100; with a scroll range of 2000,
        // that leaves 900 pixels still to scroll.
        if (recycler.isLayoutVertical) return recycler.computeVerticalScrollOffset() + recycler.computeVerticalScrollExtent();
        else return recycler.computeHorizontalScrollOffset() + recycler.computeHorizontalScrollExtent();
    }

    @SimpleFunction
    public ListAdapter.ListHolder GetGroupForPosition(int position) {
        // Block positions are 1-based, so position 1 looks up adapter position 0. The result is
        // null when that item has no laid-out view holder, for example when it is off screen.
        return (ListAdapter.ListHolder) recycler.findViewHolderForAdapterPosition(position - 1);
    }

    @SimpleFunction
    public Object GetLastSyncedWidget() {
        // Returns whatever SyncWidget last stored in Global, so SyncWidget has to run first for a
        // meaningful result.
        return Global.getLastView(View.class);
    }

    @SimpleFunction
    public String GetRootName() {
        try {
            // onInitialize is attempted on every call, and any Exception it throws is swallowed,
            // so the function still returns root.
            MaterialDefault.onInitialize();
        } catch (Exception ignore) {

        }
        return "root";
    }

    @SimpleFunction
    public int GetScrollRangePixels() {
        // Gives the total scrollable length on the current axis. Compare it with
        // GetCurrentScrollPixels to see how much of the list is left to scroll.
        if (recycler.isLayoutVertical) return recycler.computeVerticalScrollRange();
        else return recycler.computeHorizontalScrollRange();
    }

    @DesignerProperty(defaultValue = "FillParent", editorArgs = {"Automatic", "FillParent"}, editorType = "choices")
    @SimpleProperty(userVisible = false)
    public void Height(String height) {
        // The Automatic or FillParent choice is passed through as a string for the recycler to
        // interpret.
        recycler.setHeight(height);
    }

    @SimpleEvent
    public void ItemSwiped(int position, boolean left, boolean right) {
        EventDispatcher.dispatchEvent(this, "ItemSwiped", new Object[]{position, left, right});
    }

    @SimpleFunction
    public void ListenableScrollTo(int position) {
        // Differs from ScrollTo only in the boolean passed to recycler.scrollTo.
        recycler.scrollTo(position, true);
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty
    public void MultiSelection(boolean enabled) {
        recycler.setSelectionEnabled(enabled);
    }

    @DesignerProperty(defaultValue = "&H00000000", editorType = "color")
    @SimpleProperty(userVisible = false)
    public void MultiSelectionColor(int value) {
        recycler.setSelectionColor(value);
    }

    @DesignerProperty(defaultValue = "0.5", editorType = "non_negative_float")
    @SimpleProperty
    public void MultiSelectionOpacity(float opacity) {
        recycler.setMultiSelectionOpacity(opacity);
    }

    @SimpleEvent
    public void MultiSelectionOptionSelected(String option, YailList items) {
        EventDispatcher.dispatchEvent(this, "MultiSelectionOptionSelected", new Object[]{option, items});
    }

    @DesignerProperty(defaultValue = " items", editorType = "textArea")
    @SimpleProperty
    public void MultiSelectionSuffix(String value) {
        recycler.setMultiSelectionSuffix(value);
    }

    @SimpleFunction
    public void NotifyDataSetChanged() {
        // Refreshes from the recycler's current data and takes no new list; UpdateData is the call
        // that supplies replacement data.
        recycler.update();
    }

    @SimpleEvent
    public void OnBindingCustomView() {
        EventDispatcher.dispatchEvent(this, "OnBindingCustomView");
    }

    @SimpleEvent
    public void OnBindingRequest(int position, Object widget, ListAdapter.ListHolder holder, int viewType) {
        // holder is the same ListHolder type that SyncWidget accepts, so a handler can pass it
        // straight on to sync one of its named widgets.
        EventDispatcher.dispatchEvent(this, "OnBindingRequest", new Object[]{position, widget, holder, viewType});
    }

    @SimpleEvent
    public void OnWidgetClicked(int position, String name, ListAdapter.ListHolder holder) {
        // name identifies the clicked widget inside the item, and holder is the item's ListHolder.
        EventDispatcher.dispatchEvent(this, "OnWidgetClicked", new Object[]{position, name, holder});
    }

    @SimpleEvent
    public void OnWidgetLongClicked(int position, String name, ListAdapter.ListHolder holder) {
        EventDispatcher.dispatchEvent(this, "OnWidgetLongClicked", new Object[]{position, name, holder});
    }

    @SimpleFunction
    public void ScrollTo(int position) {
        recycler.scrollTo(position, false);
    }

    @DesignerProperty(defaultValue = "SELECT ALL", editorType = "text")
    @SimpleProperty
    public void SelectAllTitle(String value) {
        recycler.setSelectAllTitle(value);
    }

    @SimpleFunction
    public void SetCustomView(AndroidViewComponent component) {
        // Both calls receive the component's own view, and removeFromParent runs before
        // setCustomView.
        recycler.removeFromParent(component.getView());
        recycler.setCustomView(component.getView());
    }

    @SimpleFunction
    public void SetGridManager(int columnsOrRows, boolean reverse, boolean vertical) {
        // columnsOrRows is the span count, read as columns when vertical and as rows otherwise;
        // e.g. 3 with vertical true lays items out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnsOrRows);
        layoutManager.setReverseLayout(reverse);
        layoutManager.setOrientation(vertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
    }

    @SimpleFunction
    public void SetListManager(boolean reverse, boolean fromLast, boolean vertical) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // stackFromEnd anchors the content at the end edge, and reverseLayout reverses item order.
        // Together with orientation, the new manager replaces the current one.
        layoutManager.setStackFromEnd(fromLast);
        layoutManager.setReverseLayout(reverse);
        layoutManager.setOrientation(vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
    }

    @SimpleFunction
    public void SetScrollListener(String procedure) {
        // Resolves the named procedure on the form through FormUtils and hands the result to the
        // recycler as its scroll listener.
        recycler.setOnScrollListener(FormUtils.getProcedure(procedure, form));
    }

    @SimpleFunction
    public void SetStaggeredGridManager(int columnsOrRows, boolean reverse, boolean vertical) {
        // The GridLayoutManager orientation constants have the same values as
        // StaggeredGridLayoutManager's, so they select the axis correctly here.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnsOrRows, vertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(reverse);
        recycler.setLayoutManager(layoutManager);
    }

    @SimpleFunction
    public void SetSwipeForViewTypes(String viewTypes) {
        // The view-type list arrives as one string and is passed to the recycler unparsed.
        recycler.setSwipeViewTypes(viewTypes);
    }

    @SimpleFunction
    public void SetViewTypeProvider(String procedure) {
        // The procedure is resolved by name on the form, as SetScrollListener does, and is given
        // to the recycler for choosing item view types.
        recycler.setViewTypeProcedure(FormUtils.getProcedure(procedure, form));
    }

    @SimpleFunction
    public void SmoothScrollTo(int position) {
        // The position is passed unchanged, unlike the minus-one shift in UpdateVisibleItem and
        // GetGroupForPosition.
        recycler.smoothScrollToPosition(position);
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty
    public void SwipeActions(boolean value) {
        recycler.setSwipeEnabled(value);
    }

    @DesignerProperty(defaultValue = "Left", editorArgs = {"Left", "Right", "Both"}, editorType = "choices")
    @SimpleProperty(userVisible = false)
    public void SwipeDirection(String value) {
        // Left, Right or Both is passed through as the choice string.
        recycler.setSwipeDirection(value);
    }

    @DesignerProperty(defaultValue = "&H00FFFFFF", editorType = "color")
    @SimpleProperty(userVisible = false)
    public void SwipeLeftRevealColor(int value) {
        recycler.setSwipeLeftRevealColor(value);
    }

    @DesignerProperty(defaultValue = "&H00FFFFFF", editorType = "color")
    @SimpleProperty(userVisible = false)
    public void SwipeLeftSideColor(int value) {
        recycler.setLeftSideColor(value);
    }

    @DesignerProperty(editorType = "asset")
    @SimpleProperty
    public void SwipeLeftSideIcon(String value) {
        recycler.setLeftSideIcon(value);
    }

    @DesignerProperty(defaultValue = "&H00FFFFFF", editorType = "color")
    @SimpleProperty(userVisible = false)
    public void SwipeRightRevealColor(int value) {
        recycler.setSwipeRightRevealColor(value);
    }

    @DesignerProperty(defaultValue = "&H00FFFFFF", editorType = "color")
    @SimpleProperty(userVisible = false)
    public void SwipeRightSideColor(int value) {
        recycler.setRightSideColor(value);
    }

    @DesignerProperty(editorType = "asset")
    @SimpleProperty
    public void SwipeRightSideIcon(String value) {
        recycler.setRightSideIcon(value);
    }

    @DesignerProperty(defaultValue = "0.5", editorType = "non_negative_float")
    @SimpleProperty
    public void SwipeThreshold(float value) {
        // Default 0.5; the value is passed straight to the recycler's swipe settings.
        recycler.setSwipeThreshold(value);
    }

    @DesignerProperty(defaultValue = "1.0", editorType = "non_negative_float")
    @SimpleProperty
    public void SwipeVelocityThreshold(float value) {
        recycler.setSwipeVelocityThreshold(value);
    }

    @SimpleFunction
    public void Sync() {
        // Equivalent to SyncWithViewType(0): stores this extension in Global under view type 0.
        Global.setExtension(this, 0);
    }

    @SimpleFunction
    public void SyncWidget(String widget, ListAdapter.ListHolder holder) {
        // Finds the named widget in the holder and stores it as Global's last view, which
        // GetLastSyncedWidget returns.
        Global.setLastView(holder.findView(widget));
    }

    @SimpleFunction
    public void SyncWithViewType(int viewType) {
        Global.setExtension(this, viewType);
    }

    @SimpleFunction
    public void UpdateData(YailList newData) {
        // Hands the new list to the recycler in place of the data given to Build.
        recycler.setData(newData);
    }

    @SimpleFunction
    public void UpdateVisibleItem(int item) {
        // Takes a 1-based block index, so item 1 refreshes adapter position 0.
        recycler.updateItem(item - 1);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty
    public void Visible(boolean value) {
        // False uses GONE rather than INVISIBLE, so the hidden list also gives up its layout
        // space.
        recycler.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @DesignerProperty(defaultValue = "FillParent", editorArgs = {"Automatic", "FillParent"}, editorType = "choices")
    @SimpleProperty(userVisible = false)
    public void Width(String width) {
        // Like Height, the Automatic or FillParent choice is forwarded as a string.
        recycler.setWidth(width);
    }
}
