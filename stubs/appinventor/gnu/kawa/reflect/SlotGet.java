// Stand-in for Kawa's gnu.kawa.reflect.SlotGet: SlotGet.field reads a public field by name.
package gnu.kawa.reflect;

import gnu.mapping.ProcedureN;
import gnu.mapping.Symbol;

/**
 * field(object, name): the value of the object's public field of that name (a symbol or string).
 */
public class SlotGet extends ProcedureN {
    public static final SlotGet field = new SlotGet("field");

    private SlotGet(String name) {
        super(name);
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
        Object name = args[1];
        String fieldName = name instanceof Symbol ? ((Symbol) name).getName() : name.toString();
        return args[0].getClass().getField(fieldName).get(args[0]);
    }
}
