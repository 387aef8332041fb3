package io.soltezo.widgets.properties;

import com.google.appinventor.components.runtime.Component;

/**
 * Collects property blocks into one pending PropGroup until a BuildProps block takes it. The
 * pending group belongs to the component that added to it first; a value from another component
 * starts a new group and drops the old one.
 */
public final class PropertiesBuilder {

    private static PropGroup pending;

    private PropertiesBuilder() {
    }

    public static void add(PropertiesKeys.PropKeys key, Object value, Component owner) {
        if (pending == null || pending.getComponent() != owner) {
            pending = new PropGroup(owner);
        }
        pending.put(key, value);
    }

    /**
     * Hands out the pending group, or an empty one when nothing was added, and starts afresh.
     */
    public static PropGroup build() {
        PropGroup group = pending == null ? new PropGroup() : pending;
        pending = null;
        return group;
    }
}
