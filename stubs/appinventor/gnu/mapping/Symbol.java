// Stand-in for Kawa's gnu.mapping.Symbol: a name used as a key in environments.
package gnu.mapping;

/**
 * A named symbol. Environments bind values by the symbol's name.
 */
public abstract class Symbol {
    protected final String name;

    protected Symbol(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
