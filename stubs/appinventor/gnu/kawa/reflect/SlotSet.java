// Stand-in for Kawa's gnu.kawa.reflect.SlotSet: set-field! writes a public field by name.
package gnu.kawa.reflect;

import gnu.mapping.ProcedureN;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

/**
 * set-field!(object, name, value): stores the value in the object's public field of that name.
 */
public class SlotSet extends ProcedureN {
    public static final SlotSet set$Mnfield$Ex = new SlotSet("set-field!");

    private SlotSet(String name) {
        super(name);
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
        Object name = args[1];
        String fieldName = name instanceof Symbol ? ((Symbol) name).getName() : name.toString();
        args[0].getClass().getField(fieldName).set(args[0], args[2]);
        return Values.empty;
    }
}
