package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's base of non-visible components (extensions).

/**
 * A component without a view; its events go to its form.
 */
public abstract class AndroidNonvisibleComponent implements Component {

    protected final Form form;

    protected AndroidNonvisibleComponent(Form form) {
        this.form = form;
    }

    @Override
    public HandlesEventDispatching getDispatchDelegate() {
        return form;
    }
}
