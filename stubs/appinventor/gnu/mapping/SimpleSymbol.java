// Stand-in for Kawa's gnu.mapping.SimpleSymbol: symbols interned by name; readResolve gives the
// shared instance, so equal names compare identical.
package gnu.mapping;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A symbol without a namespace. A new instance is a fresh object until readResolve() interns it.
 */
public class SimpleSymbol extends Symbol implements Serializable {
    private static final ConcurrentHashMap<String, SimpleSymbol> TABLE = new ConcurrentHashMap<>();

    public SimpleSymbol(String name) {
        super(name);
    }

    /** Returns the shared symbol of this name, making this one shared when it is the first. */
    public Object readResolve() throws ObjectStreamException {
        SimpleSymbol shared = TABLE.putIfAbsent(name, this);
        return shared == null ? this : shared;
    }
}
