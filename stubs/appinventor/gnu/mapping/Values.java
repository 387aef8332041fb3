// Stand-in for Kawa's gnu.mapping.Values: multiple values; Values.empty is the result of a
// procedure that returns nothing.
package gnu.mapping;

import gnu.lists.Consumer;

/**
 * Zero or more values returned together.
 */
public class Values {
    /** No values: what a void procedure returns. */
    public static final Values empty = new Values(new Object[0]);

    private final Object[] data;

    private Values(Object[] data) {
        this.data = data;
    }

    /** Writes a value to the consumer; a Values writes each of its values, so empty writes none. */
    public static void writeValues(Object value, Consumer out) {
        if (value instanceof Values) {
            for (Object v : ((Values) value).data) {
                out.writeObject(v);
            }
        } else {
            out.writeObject(value);
        }
    }

    @Override
    public String toString() {
        return data.length == 0 ? "#!void" : java.util.Arrays.toString(data);
    }
}
