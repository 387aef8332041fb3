// Stand-in for Kawa's gnu.expr.ModuleMethod: a procedure that a ModuleBody implements; a call
// runs the body's matchN for its selector and, when that matches, the body's applyN.
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.ProcedureN;
import gnu.mapping.Symbol;
import gnu.mapping.WrongType;

/**
 * One procedure of a module. numArgs packs the arity as (max << 12) | min.
 */
public class ModuleMethod extends ProcedureN {
    public ModuleBody module;
    public final int selector;
    protected final int numArgs;

    /** name may be a Symbol, a String or null (an anonymous thunk). */
    public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
        super(name == null ? null : name instanceof Symbol ? ((Symbol) name).getName() : name.toString());
        this.module = module;
        this.selector = selector;
        this.numArgs = numArgs;
    }

    @Override
    public Object apply0() throws Throwable {
        check(module.match0(this, CallContext.getInstance()), new Object[0]);
        return module.apply0(this);
    }

    @Override
    public Object apply1(Object a) throws Throwable {
        check(module.match1(this, a, CallContext.getInstance()), new Object[]{a});
        return module.apply1(this, a);
    }

    @Override
    public Object apply2(Object a, Object b) throws Throwable {
        check(module.match2(this, a, b, CallContext.getInstance()), new Object[]{a, b});
        return module.apply2(this, a, b);
    }

    @Override
    public Object apply3(Object a, Object b, Object c) throws Throwable {
        check(module.match3(this, a, b, c, CallContext.getInstance()), new Object[]{a, b, c});
        return module.apply3(this, a, b, c);
    }

    @Override
    public Object apply4(Object a, Object b, Object c, Object d) throws Throwable {
        check(module.match4(this, a, b, c, d, CallContext.getInstance()), new Object[]{a, b, c, d});
        return module.apply4(this, a, b, c, d);
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
        switch (args.length) {
            case 0:
                return apply0();
            case 1:
                return apply1(args[0]);
            case 2:
                return apply2(args[0], args[1]);
            case 3:
                return apply3(args[0], args[1], args[2]);
            case 4:
                return apply4(args[0], args[1], args[2], args[3]);
            default:
                check(module.matchN(this, args, CallContext.getInstance()), args);
                return module.applyN(this, args);
        }
    }

    /** Turns a failed match into WrongType (argument n) or a wrong-argument-count error. */
    private void check(int match, Object[] args) {
        if (match == 0) {
            return;
        }
        int n = match & 0xffff;
        if ((match & 0xffff0000) == ModuleBody.MATCH_WRONG_TYPE && n >= 1 && n <= args.length) {
            throw new WrongType(null, getName(), n, args[n - 1]);
        }
        throw new IllegalArgumentException("call to '" + getName() + "' has the wrong number of arguments ("
                + args.length + ")");
    }
}
