package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's component interface.

/**
 * Anything that raises events. EventDispatcher hands each event to the component's delegate,
 * normally the Form it lives in.
 */
public interface Component {
    HandlesEventDispatching getDispatchDelegate();
}
