/*
 * Holds the state of one multi-selection session over one CustomRecycler, shown as a contextual
 * action mode, in static fields shared by the whole process. startSelection stores the recycler,
 * runs init, clears old picks and starts the action mode, whose prepare step marks the session
 * active and hides the action bar. Clicks toggle items in selectedItems, restyle rows with alpha
 * and a background tint, and update the title. stopSelection restores the rows and action bar,
 * then clears the list and the recycler; most methods dereference recycler, so they rely on a
 * session being open.
 */
package io.soltezo.recyclerview.recycler.multiselection;

import android.os.Build;
import android.support.v7.app.ActionBar;
import android.util.ArrayMap;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter.ListHolder;
import io.soltezo.recyclerview.recycler.view.CustomRecycler;
import io.soltezo.utils.MediaUtils;

import java.util.ArrayList;
import java.util.function.Consumer;

public class SelectionMode {

    /**
     * Set in onPrepareActionMode and cleared in stopSelection; it gates starting, stopping, bind
     * styling and the layout listener.
     */
    private static boolean isActive;

    /**
     * Membership uses equals, so equal items in the data share one selection state.
     */
    private static ArrayList<Object> selectedItems;

    /**
     * While active, re-hides the action bar on every layout pass; once inactive it unregisters
     * itself.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    private static ActionMode gActionMode;

    private static ActionMode.Callback callback;

    private static CustomRecycler recycler;

    /**
     * Parent container of the action mode's custom view, hidden when the selection stops.
     */
    private static View lastActionContainer;

    private static View root;

    /**
     * Runs on each init: it shows the bar and detaches the listener from the previous content view
     * before attaching to the current form's, so the listener is registered only once.
     */
    public static void SetOrRestoreState(){
        if(root != null){
            showActionBar();
            root.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        root = getForm().findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public static void applyAlphaSelection(ListHolder holder){
        ViewGroup toAlphaIze = holder.getRoot();
        toAlphaIze.setAlpha(recycler.getMultiSelectionOpacity());

        // A selection color of 0 falls back to the form's accent color; only rows with a
        // background get tinted.
        int theColor = recycler.getSelectionColor() == 0 ? Form.getActiveForm().AccentColor() : recycler.getSelectionColor();

        if(toAlphaIze.getBackground() != null){
            toAlphaIze.getBackground().setTint(theColor);
        }
    }

    private static Form getForm(){
        return (Form) recycler.getContext();
    }

    public static void hideActionBar(){
        ActionBar actionBar = getForm().getSupportActionBar();
        if(actionBar != null && actionBar.isShowing()){
            actionBar.hide();
        }
    }

    /**
     * Callback and listener are created once and read the static recycler at call time, so they
     * serve every later session.
     */
    public static void init() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if(callback == null){
            callback = new ActionMode.Callback(){

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    if(menuItem.getTitle().equals(recycler.getSelectAllTitle())){
                        switchSelectAll();
                    }else{
                        recycler.extension.MultiSelectionOptionSelected(menuItem.getTitle().toString(),
                                YailList.makeList(selectedItems));
                        stopSelection();
                    }
                    return true;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // A throwaway custom view reveals the container the action mode uses; it is
                    // kept so stopSelection can hide it, then the custom view is cleared.
                    mode.setCustomView(new View(getForm()));
                    lastActionContainer = ((View) mode.getCustomView().getParent());
                    mode.setCustomView(null);

                    if(recycler.getSelectionOptions() != null){
                        // Each option's "title" names the item; an "icon" also loads a drawable
                        // and pins the item to the bar.
                        for (ArrayMap<String, String> option : recycler.getSelectionOptions()) {
                            MenuItem item = mode.getMenu().add(option.get("title"));
                            item.setTitle(option.get("title"));
                            if(option.get("icon") != null){
                                item.setIcon(MediaUtils.getDrawable(option.get("icon")));
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            }
                        }
                    }
                    // The select-all entry, which onActionItemClicked finds by its title.
                    mode.getMenu().add(recycler.getSelectAllTitle());

                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                    // Covers the user closing the mode; when stopSelection itself calls finish,
                    // isActive is already false and this returns at once.
                    stopSelection();
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    isActive = true;
                    hideActionBar();
                    return true;
                }
            };
        }

        if(onGlobalLayoutListener == null){
            onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(isActive){
                        hideActionBar();
                    }else{
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };
        }

        SetOrRestoreState();
    }

    public static boolean isActive(){
        return isActive;
    }

    public static boolean isItemSelected(Object item){
        return selectedItems.contains(item);
    }

    /**
     * Runs on every bind, since a recycled holder may carry another item's styling.
     */
    public static void onBindView(ListHolder holder){
        if(isActive()){
            Object item = recycler.getData().getObject(holder.getAdapterPosition());
            if(isItemSelected(item)){
                applyAlphaSelection(holder);
            }else {
                removeAlphaSelection(holder);
            }
        }else {
            removeAlphaSelection(holder);
        }
    }

    /**
     * Toggles the clicked row: selecting A gives a title of 1 plus the suffix; clicking A again
     * empties the list, which ends the session.
     */
    public static void onWidgetClicked(ListHolder holder){
        Object item = recycler.getData().getObject(holder.getAdapterPosition());
        if(isItemSelected(item)){
            removeItem(item);
            removeAlphaSelection(holder);
        }else{
            selectItem(item);
            applyAlphaSelection(holder);
        }
    }

    /**
     * Reverses the effect of {@link SelectionMode#applyAlphaSelection(ListHolder)}.
     * @param holder holder whose root is restored
     */
    public static void removeAlphaSelection(ListHolder holder){
        ViewGroup toNormalize = holder.getRoot();
        if(toNormalize.getAlpha() != 1f){
            toNormalize.setAlpha(1f);
        }
        if(toNormalize.getBackground() != null){
            toNormalize.getBackground().setTintList(null);
        }
    }

    public static void removeItem(Object item){
        selectedItems.remove(item);
        if(selectedItems.isEmpty()){
            stopSelection();
        }else{
            updateTitle();
        }
    }

    public static void selectItem(Object item){
        selectedItems.add(item);
        updateTitle();
    }

    public static void showActionBar(){
        ActionBar actionBar = getForm().getSupportActionBar();
        if(actionBar != null && !actionBar.isShowing()){
            actionBar.show();
        }
    }

    public static void startSelection(CustomRecycler recycler){
        if(!isActive()){
            // The recycler is stored before init because SetOrRestoreState reaches the form
            // through it.
            SelectionMode.recycler = recycler;
            init();
            selectedItems.clear();
            gActionMode = getForm().startActionMode(callback);
        }
    }

    public static void stopSelection(){
        if(isActive()){
            // Rows are restyled before recycler is nulled, as visibleSwitchAll reads it.
            visibleSwitchAll(false);
            if(gActionMode != null){
                lastActionContainer.setVisibility(View.GONE);
                showActionBar();
                // finish() calls onDestroyActionMode, which comes back here; inactive, that returns.
                isActive = false;
                gActionMode.finish();
                gActionMode = null;
            }
            selectedItems.clear();
            recycler = null;
        }
    }

    /**
     * With 4 items all selected, this ends the session; with 2 of 4, it selects all 4. The
     * updateTitle after stopping exits on the null action mode before it touches the null
     * recycler.
     */
    public static void switchSelectAll(){
        if(recycler.getData().size() == selectedItems.size()){
            stopSelection();
        }else {
            selectedItems.clear();
            selectedItems.addAll(recycler.getData());
            visibleSwitchAll(true);
        }
        updateTitle();
    }

    public static void updateTitle(){
        // Nothing is shown with an empty suffix; 3 items and a suffix of " selected" give "3
        // selected".
        if(gActionMode != null && !recycler.getMultiSelectionSuffix().isEmpty()){
            gActionMode.setTitle(selectedItems.size() + recycler.getMultiSelectionSuffix());
        }
    }

    /**
     * Restyles every holder created under selection, not only the visible ones. Both branches do
     * the same; streams need an API level above M.
     */
    public static void visibleSwitchAll(final boolean all){
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            ((ListAdapter) recycler.getAdapter()).selectionSubscribers.stream().forEach(new Consumer<ListHolder>() {
                @Override
                public void accept(ListHolder listHolder) {
                    if(all){
                        applyAlphaSelection(listHolder);
                    }else {
                        removeAlphaSelection(listHolder);
                    }
                }
            });
        }else{
            for (ListHolder listHolder : ((ListAdapter) recycler.getAdapter()).selectionSubscribers) {
                if(all){
                    applyAlphaSelection(listHolder);
                }else {
                    removeAlphaSelection(listHolder);
                }
            }
        }
    }
}
