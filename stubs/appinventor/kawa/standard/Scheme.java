// Stand-in for Kawa's kawa.standard.Scheme: the Scheme language, its apply and apply-to-args
// procedures, and eval of the one form the list extension reads in the companion.
package kawa.standard;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;

import gnu.expr.Language;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.ProcedureN;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;
import gnu.math.DFloNum;
import gnu.math.IntNum;

import java.util.ArrayList;
import java.util.List;

import kawa.lib.misc;

/**
 * eval reads one expression and knows begin, quote, require of the App Inventor runtime, and,
 * once that is required, (get-var name): the value of that global in the active form (a
 * ReplForm's globals, or a compiled form's public global$Mnvar$Mnenvironment).
 */
public class Scheme extends Language {
    private static final Scheme INSTANCE = new Scheme();
    private static final String RUNTIME = "com.google.youngandroid.runtime";

    /** apply(proc, arg..., list): calls proc with the args followed by the list's elements. */
    public static final ProcedureN apply = new ProcedureN("apply") {
        @Override
        public Object applyN(Object[] args) throws Throwable {
            List<Object> callArgs = new ArrayList<>();
            for (int i = 1; i < args.length - 1; i++) {
                callArgs.add(args[i]);
            }
            if (args.length > 1) {
                callArgs.addAll((LList) args[args.length - 1]);
            }
            return procedure(args[0], "apply").applyN(callArgs.toArray());
        }
    };

    /** apply-to-args(proc, args...): calls proc with the args. */
    public static final ProcedureN applyToArgs = new ProcedureN("apply-to-args") {
        @Override
        public Object applyN(Object[] args) throws Throwable {
            Object[] callArgs = new Object[args.length - 1];
            System.arraycopy(args, 1, callArgs, 0, callArgs.length);
            return procedure(args[0], "apply-to-args").applyN(callArgs);
        }
    };

    public static Scheme getInstance() {
        return INSTANCE;
    }

    private static Procedure procedure(Object value, String caller) {
        try {
            return (Procedure) value;
        } catch (ClassCastException e) {
            throw new WrongType(e, caller, 1, value);
        }
    }

    /** Reads and evaluates one expression; each call starts with no module required. */
    public Object eval(String text) throws Throwable {
        Reader reader = new Reader(text);
        Object form = reader.read();
        // Kawa's eval runs every form in the string in turn; this stub takes exactly one and
        // throws if anything follows it.
        if (reader.more()) {
            throw new IllegalArgumentException("text after the expression: " + text);
        }
        return eval(form, new boolean[1]);
    }

    private Object eval(Object form, boolean[] runtimeLoaded) throws Throwable {
        if (form instanceof Symbol) {
            // Unbound names throw IllegalStateException here, where Kawa throws its
            // UnboundLocationException.
            throw new IllegalStateException("unbound variable: " + form);
        }
        if (!(form instanceof Pair)) {
            return form;
        }
        Pair pair = (Pair) form;
        String head = pair.getCar() instanceof Symbol ? ((Symbol) pair.getCar()).getName() : "";
        LList args = (LList) pair.getCdr();
        switch (head) {
            case "begin": {
                Object result = Values.empty;
                for (Object expression : args) {
                    result = eval(expression, runtimeLoaded);
                }
                return result;
            }
            case "quote":
                return args.get(0);
            case "require": {
                String module = args.get(0).toString();
                if (!module.equals("<" + RUNTIME + ">")) {
                    throw new ClassNotFoundException(module);
                }
                Class.forName(RUNTIME);
                runtimeLoaded[0] = true;
                return Values.empty;
            }
            case "get-var":
                if (runtimeLoaded[0]) {
                    return globalVar(Form.getActiveForm(), (Symbol) args.get(0));
                }
                // fall through: without the runtime, get-var is unbound
            default:
                throw new IllegalStateException("unbound variable: " + pair.getCar());
        }
    }

    /** A ReplForm's global, else the global in a compiled form's global-variable environment. */
    private static Object globalVar(Form form, Symbol name) throws Throwable {
        if (form instanceof ReplForm) {
            ReplForm repl = (ReplForm) form;
            if (!repl.isGlobalVarBound(name.getName())) {
                throw new IllegalStateException("unbound variable: " + name);
            }
            return repl.getGlobalVar(name.getName());
        }
        return ((Environment) form.getClass().getField("global$Mnvar$Mnenvironment").get(form)).get(name);
    }

    /** Reads lists, strings, numbers, #t/#f and symbols (a <class name> is one symbol). */
    private static final class Reader {
        private final String text;
        private int pos;

        Reader(String text) {
            this.text = text;
        }

        boolean more() {
            skipSpace();
            return pos < text.length();
        }

        Object read() {
            skipSpace();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("unexpected end of expression");
            }
            char c = text.charAt(pos);
            if (c == '(') {
                pos++;
                List<Object> items = new ArrayList<>();
                while (true) {
                    skipSpace();
                    if (pos >= text.length()) {
                        throw new IllegalArgumentException("missing )");
                    }
                    if (text.charAt(pos) == ')') {
                        pos++;
                        return LList.makeList(items.toArray(), 0);
                    }
                    items.add(read());
                }
            }
            if (c == ')') {
                throw new IllegalArgumentException("unexpected )");
            }
            if (c == '\'') {
                pos++;
                return LList.list2(misc.string$To$Symbol("quote"), read());
            }
            if (c == '"') {
                // Strings have no escapes here: the next double quote always ends the literal, so
                // a backslash-quote cannot sit inside one as it can in Kawa.
                int end = text.indexOf('"', pos + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("missing \"");
                }
                String s = text.substring(pos + 1, end);
                pos = end + 1;
                return new FString(s);
            }
            int start = pos;
            while (pos < text.length() && !Character.isWhitespace(text.charAt(pos))
                    && "()\"'".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            return atom(text.substring(start, pos));
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private static Object atom(String token) {
            if (token.equals("#t")) {
                return Boolean.TRUE;
            }
            if (token.equals("#f")) {
                return Boolean.FALSE;
            }
            // Only integers of at most nine digits stay exact; a longer one such as 1234567890
            // fails this test, matches the decimal pattern below and becomes a DFloNum, while Kawa
            // reads an exact integer of any length.
            if (token.matches("[-+]?\\d{1,9}")) {
                return IntNum.make(Integer.parseInt(token));
            }
            if (token.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
                return new DFloNum(Double.parseDouble(token));
            }
            return misc.string$To$Symbol(token);
        }
    }
}
