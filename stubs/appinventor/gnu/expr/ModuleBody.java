// Stand-in for Kawa's gnu.expr.ModuleBody: the body behind a module's ModuleMethods. matchN
// checks and stages a call's arguments, applyN makes the call, both chosen by the method's
// selector; runCleanup ends a module run.
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

/**
 * Subclasses override the matchN/applyN pairs for their selectors and call super for the rest.
 * A match result of 0 means matched; (0xfff40000 | n) means argument n has the wrong type;
 * (0xfff10000 | count) means no method of that selector takes count arguments.
 */
public abstract class ModuleBody {
    static final int MATCH_WRONG_TYPE = 0xfff40000;
    static final int MATCH_WRONG_COUNT = 0xfff10000;

    public int match0(ModuleMethod proc, CallContext ctx) {
        return matchN(proc, new Object[0], ctx);
    }

    public int match1(ModuleMethod proc, Object arg1, CallContext ctx) {
        return matchN(proc, new Object[]{arg1}, ctx);
    }

    public int match2(ModuleMethod proc, Object arg1, Object arg2, CallContext ctx) {
        return matchN(proc, new Object[]{arg1, arg2}, ctx);
    }

    public int match3(ModuleMethod proc, Object arg1, Object arg2, Object arg3, CallContext ctx) {
        return matchN(proc, new Object[]{arg1, arg2, arg3}, ctx);
    }

    public int match4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4, CallContext ctx) {
        return matchN(proc, new Object[]{arg1, arg2, arg3, arg4}, ctx);
    }

    /** The fallback of every matchK: no selector here takes that many arguments. */
    public int matchN(ModuleMethod proc, Object[] args, CallContext ctx) {
        return MATCH_WRONG_COUNT | args.length;
    }

    public Object apply0(ModuleMethod proc) throws Throwable {
        return applyN(proc, new Object[0]);
    }

    public Object apply1(ModuleMethod proc, Object arg1) throws Throwable {
        return applyN(proc, new Object[]{arg1});
    }

    public Object apply2(ModuleMethod proc, Object arg1, Object arg2) throws Throwable {
        return applyN(proc, new Object[]{arg1, arg2});
    }

    public Object apply3(ModuleMethod proc, Object arg1, Object arg2, Object arg3) throws Throwable {
        return applyN(proc, new Object[]{arg1, arg2, arg3});
    }

    public Object apply4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable {
        return applyN(proc, new Object[]{arg1, arg2, arg3, arg4});
    }

    /** The fallback of every applyK: the selector is unknown for that many arguments. */
    public Object applyN(ModuleMethod proc, Object[] args) throws Throwable {
        throw new IllegalArgumentException("no case for selector " + proc.selector + " of '" + proc.getName()
                + "' with " + args.length + " arguments");
    }

    /**
     * Ends a module run: puts the saved consumer back, then rethrows the run's failure, if any.
     */
    public static void runCleanup(CallContext ctx, Throwable failure, Consumer saved) {
        ctx.consumer = saved;
        if (failure != null) {
            throw ModuleBody.<RuntimeException>sneaky(failure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
