package io.soltezo.recyclerview.global;

import android.os.Build;
import android.view.View;

import io.soltezo.recyclerview.RecyclerExtension;
import io.soltezo.recyclerview.recycler.adapter.ListAdapter;
import io.soltezo.widgets.base.WidgetBase;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Static state shared by the adapter and the widget builders. setExtension must run before
 * addWidgetBase or findWidgetBase, or extension is null.
 */
public class Global {

    private static RecyclerExtension extension;
    private static ListAdapter.ListHolder lastHolder;
    private static View lastView;
    private static int viewType;

    /**
     * Widgets are appended in call order for the current view type. The adapter treats the first
     * one added as the root, and it must build a ViewGroup.
     */
    public static void addWidgetBase(WidgetBase widgetBase){
        if(!extension.viewTypes.containsKey(viewType)){
            extension.viewTypes.put(viewType, new ArrayList<WidgetBase>());
        }
        extension.viewTypes.get(viewType).add(widgetBase);
    }

    /**
     * Finds an instance of WidgetBase whose name is {@code name}, and is registered under the current
     * view type held in {@link Global#viewType}
     * @param name name of the instance to be found
     * @return an instance of WidgetBase; if the instance is not found, it will fallback to the first
     * instance of the current view type
     */
    public static WidgetBase findWidgetBase(final String name){
        // Both branches give the same result. The stream API is only used above API level M.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){//Java 8 approach
            return extension.viewTypes.get(viewType).stream()
                    .filter(new Predicate<WidgetBase>() {
                        @Override
                        public boolean test(WidgetBase widgetBase) {
                            return widgetBase.getName().equals(name);
                        }
                    })
                    .findFirst()
                    .orElse(extension.viewTypes.get(viewType).get(0));
        }else{//fallback approach
            // The current view type needs at least one widget. An unmatched name falls back to
            // that first widget.
            WidgetBase fallback = extension.viewTypes.get(viewType).get(0);
            for (WidgetBase widgetBase : extension.viewTypes.get(viewType)){
                if(widgetBase.getName().equals(name)){
                    return widgetBase;
                }
            }
            return fallback;
        }
    }

    public static RecyclerExtension getExtension(){
        return extension;
    }

    public static ListAdapter.ListHolder getLastHolder() {
        return lastHolder;
    }

    /**
     * Throws ClassCastException when the last view is not a viewClass. A null last view comes back
     * as null.
     */
    public static <T extends View> T getLastView(Class<T> viewClass) {
        return viewClass.cast(lastView);
    }

    public static void setExtension(RecyclerExtension myExtension, int currentViewType){
        extension = myExtension;
        viewType = currentViewType;
    }

    public static void setLastHolder(ListAdapter.ListHolder holder){
        lastHolder = holder;
    }

    public static void setLastView(View view) {
        lastView = view;
    }
}
