// Stand-in for Kawa's gnu.mapping.CallContext: per-thread call state; a ModuleBody's matchN
// stages the arguments here before its applyN runs, and the consumer takes written values.
package gnu.mapping;

import gnu.lists.Consumer;
import gnu.lists.VoidConsumer;

/**
 * The current thread's call state.
 */
public class CallContext {
    private static final ThreadLocal<CallContext> CURRENT = ThreadLocal.withInitial(CallContext::new);

    /** Where values written by a module run go. */
    public Consumer consumer = VoidConsumer.instance;
    /** The procedure whose arguments were matched. */
    public Procedure proc;
    /** How many arguments were staged in value1 to value4. */
    public int pc;
    public Object value1;
    public Object value2;
    public Object value3;
    public Object value4;
    /** Arguments staged by a matchN of any arity. */
    public Object[] values;

    public static CallContext getInstance() {
        return CURRENT.get();
    }
}
