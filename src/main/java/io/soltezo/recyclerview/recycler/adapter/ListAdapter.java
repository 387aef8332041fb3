/*
 * Turns a list of arbitrary items into RecyclerView rows built from the extension's WidgetBase
 * definitions, with an AsyncListDiffer holding the current list. setData submits a new list;
 * getItemViewType picks a type for each position; onCreateViewHolder builds the row's view tree
 * for that type and attaches the shared click listeners; onBindViewHolder hands each row to the
 * extension with a 1-based position. Each holder tags its root view, so a listener on any nested
 * view can walk up to its holder. The recyclerView field is only set in onAttachedToRecyclerView,
 * and typing, creating, binding and clicking all read it, so the adapter must be attached first.
 */
package io.soltezo.recyclerview.recycler.adapter;

import android.support.v7.recyclerview.extensions.AsyncListDiffer;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.util.YailList;

import gnu.mapping.ProcedureN;

import io.soltezo.recyclerview.RecyclerExtension;
import io.soltezo.recyclerview.global.Global;
import io.soltezo.recyclerview.recycler.multiselection.SelectionMode;
import io.soltezo.recyclerview.recycler.view.CustomRecycler;
import io.soltezo.widgets.base.WidgetBase;
import io.soltezo.widgets.utils.DefaultUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListHolder> {
    private final RecyclerExtension extension;
    /**
     * getItemViewType returns this for positions that show the custom view; onCreateViewHolder
     * then wraps the row in a container, and onBindViewHolder also fires OnBindingCustomView.
     */
    private static final int CUSTOM_VIEW_TYPE = 9996;
    /**
     * Key under which setRoot stores the holder on its root view and getHolder reads it back.
     */
    private static final int HOLDER_TAG = 50331648;
    public CustomRecycler recyclerView;
    /**
     * Every holder created while selection is enabled, kept so SelectionMode.visibleSwitchAll can
     * restyle all of them; stays null until the first such holder is made.
     */
    public ArrayList<ListHolder> selectionSubscribers;
    public AsyncListDiffer<Object> asyncListDiffer;
    /**
     * The item of the latest getItemViewType call, handed to the view type procedure.
     */
    private Object listItem;
    /**
     * Called with the 1-based position and the item; its result, parsed as an int, is the view
     * type.
     */
    private ProcedureN viewTypeProcedure;

    /**
     * Shared by every clickable view. While selection is enabled and active, a click toggles the
     * row's selection; otherwise the 1-based position and the view's content description go to the
     * extension, e.g. adapter position 2 is reported as 3.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){
        ListHolder holder;

        @Override
        public void onClick(View view) {
            holder = getHolder(view);
            int position = recyclerView.getChildAdapterPosition(holder.itemView);
            if(recyclerView.isSelectionEnabled() && SelectionMode.isActive()){
                SelectionMode.onWidgetClicked(holder);
            }else{
                // The content description is read as the widget's name, so every clickable view
                // needs one.
                extension.OnWidgetClicked(position + 1, view.getContentDescription().toString(), holder);
            }
        }
    };

    /**
     * With selection enabled, a long press ends an active selection, or on the row root starts one
     * with that row selected; on any other view it is reported like a normal long click. Returning
     * true consumes the press.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener(){
        ListHolder holder;
        @Override
        public boolean onLongClick(View view) {
            holder = getHolder(view);
            int position = recyclerView.getChildAdapterPosition(holder.itemView);
            if(recyclerView.isSelectionEnabled()){
                if(SelectionMode.isActive()){
                    SelectionMode.stopSelection();
                }else if (view.getId() == holder.getRoot().getId()){
                    SelectionMode.startSelection(recyclerView);
                    SelectionMode.onWidgetClicked(holder);
                }else{
                    extension.OnWidgetLongClicked(position + 1, view.getContentDescription().toString(), holder);
                }
            }else{
                extension.OnWidgetLongClicked(position + 1, view.getContentDescription().toString(), holder);
            }
            return true;
        }
    };

    //constructor
    public ListAdapter(RecyclerExtension recyclerExtension){
        extension = recyclerExtension;

        // Identity decides whether two entries are the same item, so an equal but distinct object
        // is diffed as a removal plus an insertion.
        DiffUtil.ItemCallback<Object> itemCallback = new DiffUtil.ItemCallback<Object>() {

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return oldItem.equals(newItem);
            }
        };
        // Diffing runs off the main thread and the differ then pushes changes to this adapter; its
        // current list is the source for count, type and binding.
        asyncListDiffer = new AsyncListDiffer<>(this, itemCallback);
    }

    /**
     * Implements Component so the holder can be passed into the extension's events, which dispatch
     * through the active form. The constructor reads recyclerView, so holders can only be made
     * once the adapter is attached.
     */
    public class ListHolder extends RecyclerView.ViewHolder implements Component {
        private ViewGroup root;

        public ListHolder(ViewGroup itemView) {
            super(itemView);
            setRoot(itemView);
            if(recyclerView.isSelectionEnabled()){
                if(selectionSubscribers == null){
                    selectionSubscribers = new ArrayList<>();
                }
                selectionSubscribers.add(this);
            }
        }

        @Override
        public HandlesEventDispatching getDispatchDelegate() {
            return Form.getActiveForm();
        }

        /**
         * Depth-first search by content description: the group itself first, then each child,
         * recursing into child groups; returns the first match or null. Every view it visits must
         * have a non-null content description.
         */
        public View findView(ViewGroup viewGroup, String id){
            if(viewGroup.getContentDescription().equals(id)){
                return viewGroup;
            }else{
                for(int m = 0; m< viewGroup.getChildCount(); m++){
                    View view = viewGroup.getChildAt(m);
                    if(view.getContentDescription().equals(id))
                        return view;
                    else if(view instanceof ViewGroup){
                        view = findView((ViewGroup) view, id);
                        if(view != null)
                            return view;
                    }
                }
                return null;
            }
        }

        public View findView(String id){
            return findView(root, id);
        }

        public ViewGroup getRoot() {
            return root;
        }

        /**
         * For custom rows this runs twice, first on the container in the constructor, then on the
         * inner root, so both carry the tag and a click on either resolves to the holder.
         */
        public void setRoot(ViewGroup viewGroup) {
            this.root = viewGroup;
            root.setTag(HOLDER_TAG, this);
        }
    }

    /**
     * Walks up through parents until a tagged view is found, so the view must sit inside a row
     * built by this adapter.
     */
    public static ListHolder getHolder(View view){
        if(view.getTag(HOLDER_TAG) == null){
            return getHolder((View) view.getParent());
        }else{
            return (ListHolder) view.getTag(HOLDER_TAG);
        }
    }

    @Override
    public int getItemCount() {
        return asyncListDiffer.getCurrentList().size();
    }

    /**
     * With the custom view enabled, a position gets the custom type when the offset is 0 or
     * divides it and canShowCustomViewNow agrees; with offset 5, positions 0, 5 and 10 qualify.
     * The procedure is consulted only when the custom view is disabled, and any throw from it
     * falls back to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        listItem = asyncListDiffer.getCurrentList().get(position);
        if(recyclerView.isCustomViewEnabled()){
            if(recyclerView.getCustomViewOffset() == 0 || position % recyclerView.getCustomViewOffset() == 0){
                if(recyclerView.canShowCustomViewNow()){
                    return CUSTOM_VIEW_TYPE;
                }
            }
        }else if(viewTypeProcedure != null){
            try {
                return DefaultUtils.parseIntNum(viewTypeProcedure.apply2(position + 1 , listItem));
            }catch (Throwable t){
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast means this adapter only works on a CustomRecycler.
        this.recyclerView = (CustomRecycler) recyclerView;
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        // Selection styling is applied or cleared before the extension binds, since a recycled
        // holder may still carry the last item's styling.
        if(recyclerView.isSelectionEnabled()){
            SelectionMode.onBindView(holder);
        }
        extension.OnBindingRequest(position + 1, asyncListDiffer.getCurrentList().get(position), holder, holder.getItemViewType());
        if(holder.getItemViewType() == CUSTOM_VIEW_TYPE){
            extension.OnBindingCustomView();
        }
    }

    /**
     * The first WidgetBase is the root and must build a ViewGroup. The rest are built in list
     * order and added under the parent found by name, so each parent must come earlier in the
     * list.
     */
    @Override
    public ListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ListHolder holder;

        //get items
        ArrayList<WidgetBase> widgetBases;
        if(recyclerView.isCustomViewEnabled()){
            // With the custom view enabled, every row, custom type included, is built from list 0.
            widgetBases = extension.viewTypes.get(0);
        }else{
            widgetBases = extension.viewTypes.get(viewType);
        }
        WidgetBase rootWidget = widgetBases.get(0);
        ViewGroup root = (ViewGroup) rootWidget.build();
        // A view focusable in touch mode takes its first tap as focus, not as a click.
        root.setFocusableInTouchMode(false);
        if(root.isLongClickable()){
            root.setOnLongClickListener(longClickListener);
        }
        if(root.isClickable()){
            root.setOnClickListener(clickListener);
        }

        //wrap root in another view if a custom view is enabled
        if(viewType == CUSTOM_VIEW_TYPE){
            // The container becomes itemView, and root is then pointed back at the widget tree so
            // findView and selection styling work on the widgets, not on the wrapper.
            holder = new ListHolder(recyclerView.generateCustomContainer(root));
            holder.setRoot(root);
        }else{
            holder = new ListHolder(root);
        }

        // Makes the holder readable through Global.getLastHolder while the remaining widgets are
        // built.
        Global.setLastHolder(holder);

        for(int j = 1; j < widgetBases.size(); j++){
            WidgetBase widgetBase = widgetBases.get(j);
            View view = widgetBase.build();

            //check if root widget is the parent of the current component
            boolean isRoot = widgetBase.getParentName().equals(rootWidget.getName());
            if(isRoot){
                root.addView(view);
            }else{
                // Found by content description, so the parent view's content description must
                // equal its WidgetBase name; if it is not found, addView runs on null.
                ViewGroup parentView = (ViewGroup) holder.findView(widgetBase.getParentName());
                parentView.addView(view);
            }

            //give click listeners to clickable views
            if(view.isClickable()){
                view.setOnClickListener(clickListener);
            }
            if(view.isLongClickable()){
                view.setOnLongClickListener(longClickListener);
            }
        }
        return holder;
    }

    public void setData(YailList yailList){
        ArrayList<Object> objects = new ArrayList<>(Arrays.asList(yailList.toArray()));
        asyncListDiffer.submitList(objects);
    }

    public void setViewTypeProcedure(ProcedureN procedure) {
        this.viewTypeProcedure = procedure;
    }

    /**
     * Takes a 0-based adapter position, unlike the 1-based positions handed to the extension.
     */
    public void updateItem(int index){
        notifyItemChanged(index);
    }
}
