// Stand-in for Kawa's gnu.lists.Consumer: a sink for the values a module run writes.
package gnu.lists;

/**
 * Receives written values.
 */
public interface Consumer {
    void writeObject(Object value);
}
