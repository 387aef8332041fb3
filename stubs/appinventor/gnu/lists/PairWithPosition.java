// Stand-in for Kawa's gnu.lists.PairWithPosition: a Pair that remembers the source file and
// position it was read from.
package gnu.lists;

/**
 * A cons cell with a source position, packed as (line << 12) | column.
 */
public class PairWithPosition extends Pair {
    private final String fileName;
    private final int position;

    private PairWithPosition(Object car, Object cdr, String fileName, int position) {
        super(car, cdr);
        this.fileName = fileName;
        this.position = position;
    }

    public static PairWithPosition make(Object car, Object cdr, String fileName, int position) {
        return new PairWithPosition(car, cdr, fileName, position);
    }
}
