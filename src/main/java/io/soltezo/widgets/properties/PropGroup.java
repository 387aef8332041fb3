/*
 * A dictionary of widget properties that also acts as an App Inventor component, optionally tagged
 * with the component it belongs to; it dispatches events through the active form.
 */
package io.soltezo.widgets.properties;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.util.YailDictionary;

public class PropGroup extends YailDictionary implements Component {

    private final Component tag;

    public PropGroup() {
        this.tag = null;
    }

    public PropGroup(Component tag) {
        this.tag = tag;
    }

    public Component getComponent() {
        return this.tag;
    }

    @Override
    public HandlesEventDispatching getDispatchDelegate() {
        return Form.getActiveForm();
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
        // Inserts only when the key is absent, and returns the key itself whether or not it
        // inserted.
        if (!this.containsKey(key)) {
            this.put(key, value);
        }
        return key;
    }
}
