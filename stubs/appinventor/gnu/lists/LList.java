// Stand-in for Kawa's gnu.lists.LList: a Scheme list, either Empty or a chain of Pairs; it is a
// java.util.List over the cars of the chain.
package gnu.lists;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The empty list (LList.Empty) and the base of Pair. As a List it sees the cars up to the first
 * cdr that is not a Pair, so an improper tail is left out.
 */
public class LList extends AbstractList<Object> {
    /** The empty list. */
    public static final LList Empty = new LList();

    LList() {
    }

    public static Pair list1(Object a) {
        return new Pair(a, Empty);
    }

    public static Pair list2(Object a, Object b) {
        return new Pair(a, new Pair(b, Empty));
    }

    public static Pair list4(Object a, Object b, Object c, Object d) {
        return new Pair(a, new Pair(b, new Pair(c, new Pair(d, Empty))));
    }

    /** A list of the array's elements from offset on; a null array gives Empty. */
    public static LList makeList(Object[] array, int offset) {
        LList list = Empty;
        if (array != null) {
            for (int i = array.length - 1; i >= offset; i--) {
                list = new Pair(array[i], list);
            }
        }
        return list;
    }

    /** Reverses a proper list by relinking its pairs, and returns the new head. */
    public static LList reverseInPlace(Object list) {
        LList result = Empty;
        Object rest = list;
        while (rest instanceof Pair) {
            Pair pair = (Pair) rest;
            rest = pair.cdr;
            pair.cdr = result;
            result = pair;
        }
        return result;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private Object rest = LList.this;

            @Override
            public boolean hasNext() {
                return rest instanceof Pair;
            }

            @Override
            public Object next() {
                if (!(rest instanceof Pair)) {
                    throw new NoSuchElementException();
                }
                Pair pair = (Pair) rest;
                rest = pair.cdr;
                return pair.car;
            }
        };
    }

    @Override
    public int size() {
        int n = 0;
        for (Object rest = this; rest instanceof Pair; rest = ((Pair) rest).cdr) {
            n++;
        }
        return n;
    }

    @Override
    public Object get(int index) {
        Object rest = this;
        for (int i = 0; rest instanceof Pair; i++, rest = ((Pair) rest).cdr) {
            if (i == index) {
                return ((Pair) rest).car;
            }
        }
        throw new IndexOutOfBoundsException("index " + index);
    }

    /** Scheme notation: "()", "(a b c)", or "(a . b)" for an improper tail. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(");
        Object rest = this;
        boolean first = true;
        while (rest instanceof Pair) {
            if (!first) {
                sb.append(' ');
            }
            sb.append(((Pair) rest).car);
            rest = ((Pair) rest).cdr;
            first = false;
        }
        if (rest != Empty && rest != null) {
            sb.append(" . ").append(rest);
        }
        return sb.append(')').toString();
    }
}
