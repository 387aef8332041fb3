// Stand-in for Kawa's gnu.mapping.Procedure: a callable value; every fixed-arity apply goes
// through applyN unless a subclass does better.
package gnu.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * A procedure of any arity. Subclasses implement applyN.
 */
public abstract class Procedure {
    private String name;
    private Map<String, Object> properties;

    public Procedure() {
    }

    public Procedure(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Calls the procedure with the given arguments. */
    public abstract Object applyN(Object[] args) throws Throwable;

    public Object apply0() throws Throwable {
        return applyN(new Object[0]);
    }

    public Object apply1(Object arg1) throws Throwable {
        return applyN(new Object[]{arg1});
    }

    public Object apply2(Object arg1, Object arg2) throws Throwable {
        return applyN(new Object[]{arg1, arg2});
    }

    public Object apply3(Object arg1, Object arg2, Object arg3) throws Throwable {
        return applyN(new Object[]{arg1, arg2, arg3});
    }

    public Object apply4(Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable {
        return applyN(new Object[]{arg1, arg2, arg3, arg4});
    }

    /** Keeps a named property, such as "source-location". */
    public void setProperty(String key, Object value) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        properties.put(key, value);
    }

    @Override
    public String toString() {
        return "#<procedure " + (name == null ? "" : name) + ">";
    }
}
