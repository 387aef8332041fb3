package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's event-handling interface (a Form plays it).

/**
 * Receives the events that EventDispatcher routes to it.
 */
public interface HandlesEventDispatching {
    /**
     * Runs the handler of componentName$eventName when componentName names this component here;
     * true when a handler ran and completed.
     */
    boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);

    /**
     * Runs the any-component handler of the event, if there is one; notAlreadyHandled tells
     * whether no specific handler took the event.
     */
    void dispatchGenericEvent(Component component, String eventName, boolean notAlreadyHandled, Object[] args);
}
