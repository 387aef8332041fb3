/*
 * Holds a widget's property group and turns it into a configured Android view. build creates the
 * view through the subclass, sets neutral defaults and calls onApplyProps. onApplyProps looks up
 * the parent widget in Global by parent name and asks it to build layout params from this widget's
 * EdgeMetrics group. Property reads are stateful: askProp records the key in consultedProp and
 * getLastAskedProp reads that key, so each pair must run back to back. connect and disconnect swap
 * the active property group for a while, keeping one previous group in backup.
 */
package io.soltezo.widgets.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.widgets.background.Builder;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesKeys;
import io.soltezo.widgets.utils.ObjectUtils;

public abstract class WidgetBase<T extends View> implements Component {

    /**
     * properties is the active group that every getter reads; backup keeps the group replaced by
     * connect so disconnect can restore it.
     */
    private PropGroup properties,
            backup;
    private Component linkedComponent;
    /**
     * Used until setName and finish replace them; "root" is the parent name looked up in Global
     * when finish was never called.
     */
    private String name = "no-named",
            parent = "root";
    /**
     * Key recorded by the last askProp call and read by getLastAskedProp.
     */
    private PropertiesKeys.PropKeys consultedProp;

    public Boolean askProp(PropertiesKeys.PropKeys prop) {
        // Overwritten whether or not the key exists, which lets a later askProp switch the
        // consulted key back.
        this.consultedProp = prop;
        return this.properties.containsKey(prop);
    }

    public final T build() {
        T view = this.onViewCreate(this.getContext());
        // Click and long click start off, so only the Clickable and LongClickable properties in
        // onApplyProps can turn them on.
        view.setClickable(false);
        view.setLongClickable(false);
        view.setContentDescription(this.getName());
        // Gets a fresh id on every build, so repeated builds of the same widget give views with
        // distinct ids.
        view.setId(View.generateViewId());
        this.onApplyProps(view);
        return view;
    }

    /**
     * Called on the parent widget with the child's EdgeMetrics group; with null it returns plain
     * WRAP_CONTENT params in both directions.
     */
    public ViewGroup.LayoutParams buildParams(PropGroup edgeMetrics) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (edgeMetrics != null) {
            // connect edge metrics
            this.connect(edgeMetrics);

            // apply metrics properties
            if (this.askProp(PropertiesKeys.LinearMetrics.Width)) {
                params.width = this.getLastAskedProp(Integer.class);
            }

            if (this.askProp(PropertiesKeys.LinearMetrics.Height)) {
                params.height = this.getLastAskedProp(Integer.class);
            }

            if (this.askProp(PropertiesKeys.LinearMetrics.MarginLeft)) {
                params.leftMargin = this.getLastAskedProp(Integer.class);
            }

            if (this.askProp(PropertiesKeys.LinearMetrics.MarginTop)) {
                params.topMargin = this.getLastAskedProp(Integer.class);
            }

            if (this.askProp(PropertiesKeys.LinearMetrics.MarginRight)) {
                params.rightMargin = this.getLastAskedProp(Integer.class);
            }

            if (this.askProp(PropertiesKeys.LinearMetrics.MarginBottom)) {
                params.bottomMargin = this.getLastAskedProp(Integer.class);
            }

            // Margin is checked after the single-side keys, so it wins: Margin 10 with MarginLeft
            // 4 gives a left margin of 10.
            if (this.askProp(PropertiesKeys.LinearMetrics.Margin)) {
                params.leftMargin = this.getLastAskedProp(Integer.class);
                params.topMargin = this.getLastAskedProp(Integer.class);
                params.rightMargin = this.getLastAskedProp(Integer.class);
                params.bottomMargin = this.getLastAskedProp(Integer.class);
            }

            if (this.askProp(PropertiesKeys.LinearMetrics.ForceSpace)) {
                if (this.getLastAskedProp(Boolean.class)) {
                    // A weight of 1 lets the view take a share of the spare space in a
                    // LinearLayout parent.
                    params.weight = 1f;
                }
            }

            // disconnect edge metrics
            this.disconnect();
        }

        // return params
        return params;
    }

    public void connect(PropGroup newProps) {
        // Only one previous group is kept, so a second connect before disconnect would lose the
        // original properties.
        this.backup = this.properties;
        this.properties = newProps;
    }

    public void disconnect() {
        this.properties = this.backup;
    }

    public void finish(String parent) {
        // The parent name stored here is what onApplyProps later uses to find the widget that
        // builds its layout params.
        this.parent = parent;
        Global.addWidgetBase(this);
    }

    Context getContext() {
        // Returns the application context rather than the extension's own context.
        return Global.getExtension().getContext().getApplicationContext();
    }

    public PropGroup getDefaultProps() {
        // Subclasses override this to supply defaults that setProperties merges in; null means
        // none.
        return null;
    }

    @Override
    public HandlesEventDispatching getDispatchDelegate() {
        return Form.getActiveForm();
    }

    public <P> P getLastAskedProp(Class<P> type) {
        // Class.cast throws ClassCastException if the stored value has another type, for example
        // an Integer read as Float.
        return type.cast(this.properties.get(this.consultedProp));
    }

    public Component getLinkedComponent() {
        return this.linkedComponent;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return this.parent;
    }

    public <P> P getProp(PropertiesKeys.PropKeys prop, Class<P> type) {
        return type.cast(this.properties.get(prop));
    }

    public void onApplyProps(T view) {
        // The EdgeMetrics group is read from this widget's own properties, then handed to the
        // parent's buildParams.
        view.setLayoutParams(Global.findWidgetBase(this.getParentName()).buildParams(this.getProp(PropertiesKeys.Commons.EdgeMetrics, PropGroup.class)));

        // set padding, apply padding all if applies
        if (this.askProp(PropertiesKeys.Commons.Padding)) {
            // Padding sets all four sides, so 8 gives 8 on each; otherwise each side key falls
            // back to the view's current padding.
            int padding = this.getLastAskedProp(Integer.class);
            view.setPadding(padding, padding, padding, padding);
        } else {
            view.setPadding(
                    ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Commons.PaddingLeft, Integer.class), view.getPaddingLeft()),
                    ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Commons.PaddingTop, Integer.class), view.getPaddingTop()),
                    ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Commons.PaddingRight, Integer.class), view.getPaddingRight()),
                    ObjectUtils.requireNonNullElse(this.getProp(PropertiesKeys.Commons.PaddingBottom, Integer.class), view.getPaddingBottom())
            );
        }

        // set background
        if (this.askProp(PropertiesKeys.Commons.Background)) {
            view.setBackground(Builder.with(this).build(this.getLastAskedProp(PropGroup.class)));
        }

        // set elevation
        if (this.askProp(PropertiesKeys.Commons.Elevation)) {
            view.setElevation(this.getLastAskedProp(Integer.class));
        }

        // apply visibility property
        if (this.askProp(PropertiesKeys.Commons.Visible)) {
            // False maps to GONE, so a hidden view also gives up its layout space.
            view.setVisibility(this.getLastAskedProp(Boolean.class) ? View.VISIBLE : View.GONE);
        }

        // apply clickable property
        if (this.askProp(PropertiesKeys.Commons.Clickable)) {
            view.setClickable(this.getLastAskedProp(Boolean.class));
        }

        // apply long clickable property
        if (this.askProp(PropertiesKeys.Commons.LongClickable)) {
            view.setLongClickable(this.getLastAskedProp(Boolean.class));
        }

        // apply enabled property
        if (this.askProp(PropertiesKeys.Commons.Enabled)) {
            view.setEnabled(this.getLastAskedProp(Boolean.class));
        }

        // apply alpha property
        if (this.askProp(PropertiesKeys.Commons.Alpha)) {
            view.setAlpha(this.getLastAskedProp(Float.class));
        }
    }

    /**
     * Must return a new view without applying properties; build applies them afterwards.
     */
    public abstract T onViewCreate(Context context);

    public WidgetBase<T> setLinkedComponent(Component linkedComponent) {
        this.linkedComponent = linkedComponent;

        return this;
    }

    public WidgetBase<T> setName(String name) {
        this.name = name;

        return this;
    }

    public void setProp(PropertiesKeys.PropKeys prop, Object value) {
        // Keeps any value already stored under the key, so this cannot change a property once it
        // is set.
        this.properties.putIfAbsent(prop, value);
    }

    public WidgetBase<T> setProperties(PropGroup props) {
        this.properties = props;

        // apply default properties
        PropGroup defaults = this.getDefaultProps();

        if (defaults != null && this.properties != null) {
            // Defaults fill only keys the caller left out. Defaults are dropped when props is null.
            for (Object key : defaults.keySet()) this.properties.putIfAbsent(key, defaults.get(key));
            // After merging, the defaults group is emptied.
            defaults.clear();
        }

        // return itself
        return this;
    }
}
