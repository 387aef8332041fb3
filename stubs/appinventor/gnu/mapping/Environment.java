// Stand-in for Kawa's gnu.mapping.Environment: a named table of bindings from symbols to values.
package gnu.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * Bindings keyed by symbol name, so an interned symbol and a fresh one of the same name agree.
 * A binding may hold null.
 */
public class Environment {
    private final String name;
    private final Map<String, Object> bindings = new HashMap<>();

    private Environment(String name) {
        this.name = name;
    }

    /** A new empty environment with the given name. */
    public static Environment make(String name) {
        return new Environment(name);
    }

    public synchronized void put(Symbol key, Object value) {
        bindings.put(key.getName(), value);
    }

    /** The bound value; an unbound symbol throws. */
    public synchronized Object get(Symbol key) {
        if (!bindings.containsKey(key.getName())) {
            throw new IllegalStateException("unbound location: " + key.getName());
        }
        return bindings.get(key.getName());
    }

    public synchronized boolean isBound(Symbol key) {
        return bindings.containsKey(key.getName());
    }

    @Override
    public String toString() {
        return "#<environment " + name + ">";
    }
}
