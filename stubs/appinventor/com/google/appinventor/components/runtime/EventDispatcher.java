package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's event router.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Routes component events to the delegate that registered for them.
 *
 * <p>A delegate (a Form) registers (component name, event name) pairs. dispatchEvent(component,
 * event, args) asks the component for its delegate, calls the delegate's dispatchEvent once per
 * component name registered there for that event (the delegate checks that the name is bound to
 * this component), then its dispatchGenericEvent with whether none of them handled it, and returns
 * whether one did.
 */
public final class EventDispatcher {

    /** delegate -> event name -> component names, in registration order. */
    private static final Map<HandlesEventDispatching, Map<String, Set<String>>> REGISTRY =
            new WeakHashMap<>();

    private EventDispatcher() {
    }

    public static synchronized void registerEventForDelegation(HandlesEventDispatching delegate,
                                                               String componentName, String eventName) {
        Map<String, Set<String>> events = REGISTRY.get(delegate);
        if (events == null) {
            events = new HashMap<>();
            REGISTRY.put(delegate, events);
        }
        Set<String> names = events.get(eventName);
        if (names == null) {
            names = new LinkedHashSet<>();
            events.put(eventName, names);
        }
        names.add(componentName);
    }

    public static synchronized void unregisterEventForDelegation(HandlesEventDispatching delegate,
                                                                 String componentName, String eventName) {
        Map<String, Set<String>> events = REGISTRY.get(delegate);
        if (events != null && events.containsKey(eventName)) {
            events.get(eventName).remove(componentName);
        }
    }

    /**
     * Raises an event; true when a handler registered for it ran to completion. A component
     * without a delegate raises nothing.
     */
    public static boolean dispatchEvent(Component component, String eventName, Object... args) {
        HandlesEventDispatching delegate = component.getDispatchDelegate();
        if (delegate == null) {
            return false;
        }
        if (args == null) {
            args = new Object[0];
        }
        // A copy, as a handler may unregister names while the event runs.
        List<String> names = new ArrayList<>();
        synchronized (EventDispatcher.class) {
            Map<String, Set<String>> events = REGISTRY.get(delegate);
            if (events != null && events.containsKey(eventName)) {
                names.addAll(events.get(eventName));
            }
        }
        boolean handled = false;
        for (String name : names) {
            if (delegate.dispatchEvent(component, name, eventName, args)) {
                handled = true;
            }
        }
        delegate.dispatchGenericEvent(component, eventName, !handled, args);
        return handled;
    }

    /** The handler name of an event, e.g. "Button1$Click". */
    public static String makeFullEventName(String componentName, String eventName) {
        return componentName + "$" + eventName;
    }
}
