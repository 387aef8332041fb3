// Stand-in for Kawa's kawa.lib.lists: cons, reverse and the car/cdr accessors that the compiled
// screen calls.
package kawa.lib;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.ProcedureN;
import gnu.mapping.WrongType;

/**
 * List primitives.
 */
public class lists {
    public static final ProcedureN car = new Accessor("car", "a");
    public static final ProcedureN cdr = new Accessor("cdr", "d");
    public static final ProcedureN cadr = new Accessor("cadr", "ad");
    public static final ProcedureN caddr = new Accessor("caddr", "add");
    public static final ProcedureN cadddr = new Accessor("cadddr", "addd");

    public static Pair cons(Object car, Object cdr) {
        return new Pair(car, cdr);
    }

    /** A new list with the elements of list in reverse order. */
    public static LList reverse(LList list) {
        LList result = LList.Empty;
        for (Object element : list) {
            result = new Pair(element, result);
        }
        return result;
    }

    /** c[ad]+r: the path's letters are applied from the right, 'a' taking the car, 'd' the cdr. */
    private static final class Accessor extends ProcedureN {
        private final String path;

        Accessor(String name, String path) {
            super(name);
            this.path = path;
        }

        @Override
        public Object applyN(Object[] args) {
            Object value = args[0];
            for (int i = path.length() - 1; i >= 0; i--) {
                Pair pair;
                try {
                    pair = (Pair) value;
                } catch (ClassCastException e) {
                    throw new WrongType(e, getName(), 1, args[0]);
                }
                value = path.charAt(i) == 'a' ? pair.getCar() : pair.getCdr();
            }
            return value;
        }
    }
}
