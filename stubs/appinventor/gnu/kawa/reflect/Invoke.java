// Stand-in for Kawa's gnu.kawa.reflect.Invoke: Invoke.make constructs an object of a class.
package gnu.kawa.reflect;

import gnu.mapping.ProcedureN;
import gnu.mapping.Symbol;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * make(class, args...): the class is a Class, or its name as a string or symbol; the first
 * public constructor whose parameters take the arguments is called. A constructor's exception
 * is thrown as it is.
 */
public class Invoke extends ProcedureN {
    public static final Invoke make = new Invoke("make");

    private Invoke(String name) {
        super(name);
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
        Object type = args[0];
        Class<?> clss = type instanceof Class ? (Class<?>) type
                : Class.forName(type instanceof Symbol ? ((Symbol) type).getName() : type.toString());
        Object[] ctorArgs = new Object[args.length - 1];
        System.arraycopy(args, 1, ctorArgs, 0, ctorArgs.length);
        // This stub calls the first public constructor whose parameter types accept the arguments
        // by instanceof, with no numeric conversion, and getConstructors returns them in no fixed
        // order; Kawa instead picks the most specific applicable constructor.
        for (Constructor<?> ctor : clss.getConstructors()) {
            if (takes(ctor.getParameterTypes(), ctorArgs)) {
                try {
                    return ctor.newInstance(ctorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new IllegalArgumentException("no constructor of " + clss.getName() + " takes " + ctorArgs.length
                + " such arguments");
    }

    static boolean takes(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] == null ? params[i].isPrimitive() : !box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == char.class) {
            return Character.class;
        } else if (type == short.class) {
            return Short.class;
        }
        return Byte.class;
    }
}
