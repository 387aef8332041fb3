// Stand-in for Kawa's kawa.lib.strings: string-append, as a Java method and as a procedure.
package kawa.lib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.FString;
import gnu.mapping.CallContext;
import gnu.mapping.WrongType;

/**
 * String primitives. string-append joins strings (String, FString or any CharSequence).
 */
public class strings extends ModuleBody {
    private static final strings $instance = new strings();
    /** string-append as a procedure of any number of strings. */
    public static final ModuleMethod string$Mnappend = new ModuleMethod($instance, 1, "string-append", -4096);

    public static FString stringAppend(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (!(args[i] instanceof CharSequence)) {
                throw new WrongType(null, "string-append", i + 1, args[i]);
            }
            sb.append((CharSequence) args[i]);
        }
        return new FString(sb);
    }

    @Override
    public int matchN(ModuleMethod proc, Object[] args, CallContext ctx) {
        if (proc.selector == 1) {
            ctx.values = args;
            ctx.proc = proc;
            return 0;
        }
        return super.matchN(proc, args, ctx);
    }

    @Override
    public Object applyN(ModuleMethod proc, Object[] args) throws Throwable {
        return proc.selector == 1 ? stringAppend(args) : super.applyN(proc, args);
    }
}
