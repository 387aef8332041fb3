/*
 * Builds a RelativeLayout container and supplies the RelativeLayout layout params for children
 * placed in it. buildParams reads a child's metrics group: sizes and margins as integers,
 * parent-alignment and centering rules only when their value is true, and sibling-relative rules
 * by resolving a view name to its id through the last list holder. onApplyProps applies the
 * stack's own gravity props after the base props.
 */
package io.soltezo.widgets.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.soltezo.recyclerview.global.Global;
import io.soltezo.widgets.properties.PropGroup;
import io.soltezo.widgets.properties.PropertiesKeys;

public class StackBase extends WidgetBase<RelativeLayout> {

    /**
     * Looks the name up in the holder returned by Global.getLastHolder, so the named sibling must
     * already be findable there for the rule to get its id.
     */
    private int getViewId(String name) {
        return Global.getLastHolder().findView(name).getId();
    }

    @Override
    public ViewGroup.LayoutParams buildParams(PropGroup propGroup) {
        // Both sizes start as WRAP_CONTENT and stay that way unless Width or Height is given.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A null group yields plain WRAP_CONTENT params with no margins or rules.
        if (propGroup != null) {
            // The askProp checks below read keys from this metrics group until disconnect is
            // called at the end.
            connect(propGroup);

            if (askProp(PropertiesKeys.StackMetrics.Width)) {
                params.width = getLastAskedProp(Integer.class);
            }

            if (askProp(PropertiesKeys.StackMetrics.Height)) {
                params.height = getLastAskedProp(Integer.class);
            }

            if (askProp(PropertiesKeys.StackMetrics.MarginLeft)) {
                params.leftMargin = getLastAskedProp(Integer.class);
            }

            if (askProp(PropertiesKeys.StackMetrics.MarginTop)) {
                params.topMargin = getLastAskedProp(Integer.class);
            }

            if (askProp(PropertiesKeys.StackMetrics.MarginRight)) {
                params.rightMargin = getLastAskedProp(Integer.class);
            }

            if (askProp(PropertiesKeys.StackMetrics.MarginBottom)) {
                params.bottomMargin = getLastAskedProp(Integer.class);
            }

            // Margin is checked after the per-side keys, so it overrides them: MarginLeft 8 with
            // Margin 4 gives a left margin of 4.
            if (askProp(PropertiesKeys.StackMetrics.Margin)) {
                params.leftMargin = getLastAskedProp(Integer.class);
                params.topMargin = getLastAskedProp(Integer.class);
                params.rightMargin = getLastAskedProp(Integer.class);
                params.bottomMargin = getLastAskedProp(Integer.class);
            }

            // Boolean rules are added only for a true value; a false or absent value leaves the
            // rule off.
            if (askProp(PropertiesKeys.StackMetrics.AlignParentBottom) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            if (askProp(PropertiesKeys.StackMetrics.AlignParentTop) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }

            if (askProp(PropertiesKeys.StackMetrics.AlignParentLeft) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            if (askProp(PropertiesKeys.StackMetrics.AlignParentRight) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            if (askProp(PropertiesKeys.StackMetrics.AlignParentStart) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
            }

            if (askProp(PropertiesKeys.StackMetrics.AlignParentEnd) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            }

            if (askProp(PropertiesKeys.StackMetrics.CenterInParent) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            // The value names a sibling view, whose id becomes the rule's anchor; for example,
            // Below "Title" places this child under the view found as Title.
            if (askProp(PropertiesKeys.StackMetrics.ToLeftOf)) {
                params.addRule(RelativeLayout.LEFT_OF, getViewId(getLastAskedProp(String.class)));
            }

            if (askProp(PropertiesKeys.StackMetrics.ToRightOf)) {
                params.addRule(RelativeLayout.RIGHT_OF, getViewId(getLastAskedProp(String.class)));
            }

            if (askProp(PropertiesKeys.StackMetrics.Above)) {
                params.addRule(RelativeLayout.ABOVE, getViewId(getLastAskedProp(String.class)));
            }

            if (askProp(PropertiesKeys.StackMetrics.Below)) {
                params.addRule(RelativeLayout.BELOW, getViewId(getLastAskedProp(String.class)));
            }

            if (askProp(PropertiesKeys.StackMetrics.ToEndOf)) {
                params.addRule(RelativeLayout.END_OF, getViewId(getLastAskedProp(String.class)));
            }

            if (askProp(PropertiesKeys.StackMetrics.ToStartOf)) {
                params.addRule(RelativeLayout.START_OF, getViewId(getLastAskedProp(String.class)));
            }

            if (askProp(PropertiesKeys.StackMetrics.CenterHorizontal) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            if (askProp(PropertiesKeys.StackMetrics.CenterVertical) && getLastAskedProp(Boolean.class)) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            disconnect();
        }
        return params;
    }

    @Override
    public void onApplyProps(RelativeLayout widget) {
        super.onApplyProps(widget);

        // Gravity is applied only when set; otherwise the RelativeLayout keeps its default.
        if (askProp(PropertiesKeys.Stack.HorizontalGravity)) {
            widget.setHorizontalGravity(getLastAskedProp(Integer.class));
        }

        if (askProp(PropertiesKeys.Stack.VerticalGravity)) {
            widget.setVerticalGravity(getLastAskedProp(Integer.class));
        }
    }

    @Override
    public RelativeLayout onViewCreate(Context context) {
        return new RelativeLayout(context);
    }
}
