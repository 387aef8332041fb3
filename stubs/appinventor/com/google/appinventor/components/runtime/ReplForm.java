package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's companion (live-testing) form.

import java.util.HashMap;
import java.util.Map;

/**
 * The companion's form. Blocks sent to it live here by name instead of in compiled fields:
 * {@link #bind} holds components and handlers (looked up before the Form's own rules), and the
 * global variables (p$name for a procedure) are kept by their names.
 */
public class ReplForm extends Form {

    private final Map<String, Object> environment = new HashMap<>();
    private final Map<String, Object> globalVars = new HashMap<>();

    /** Binds a component or handler under its name. */
    public void bind(String name, Object value) {
        environment.put(name, value);
    }

    @Override
    public Object lookupComponent(String name) {
        if (environment.containsKey(name)) {
            return environment.get(name);
        }
        return super.lookupComponent(name);
    }

    public void setGlobalVar(String name, Object value) {
        globalVars.put(name, value);
    }

    public boolean isGlobalVarBound(String name) {
        return globalVars.containsKey(name);
    }

    /** The value of the global, or null when it is unbound. */
    public Object getGlobalVar(String name) {
        return globalVars.get(name);
    }
}
