// Stand-in for Kawa's gnu.lists.Pair: a cons cell of car and cdr.
package gnu.lists;

/**
 * A cons cell. A proper list is a chain of Pairs ending in LList.Empty.
 */
public class Pair extends LList {
    Object car;
    Object cdr;

    public Pair(Object car, Object cdr) {
        this.car = car;
        this.cdr = cdr;
    }

    public static Pair make(Object car, Object cdr) {
        return new Pair(car, cdr);
    }

    public Object getCar() {
        return car;
    }

    public Object getCdr() {
        return cdr;
    }
}
