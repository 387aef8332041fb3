// Stand-in for Kawa's gnu.kawa.functions.IsEqual: Scheme's equal? on two values.
package gnu.kawa.functions;

import java.util.Iterator;
import java.util.List;

/**
 * Strings (String or FString) are equal by their text, numbers of one kind by value, lists
 * element by element; anything else by equals().
 */
public class IsEqual {

    public static boolean apply(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof CharSequence && b instanceof CharSequence) {
            return a.toString().equals(b.toString());
        }
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            boolean exactX = !(x instanceof Double || x instanceof Float || x instanceof gnu.math.DFloNum);
            boolean exactY = !(y instanceof Double || y instanceof Float || y instanceof gnu.math.DFloNum);
            return exactX == exactY && (exactX ? x.longValue() == y.longValue() : x.doubleValue() == y.doubleValue());
        }
        if (a instanceof List && b instanceof List) {
            Iterator<?> i = ((List<?>) a).iterator();
            Iterator<?> j = ((List<?>) b).iterator();
            while (i.hasNext() && j.hasNext()) {
                if (!apply(i.next(), j.next())) {
                    return false;
                }
            }
            return !i.hasNext() && !j.hasNext();
        }
        return a.equals(b);
    }
}
