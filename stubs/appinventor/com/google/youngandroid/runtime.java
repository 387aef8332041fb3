// Stand-in for the App Inventor platform's Scheme runtime (the blocks' primitives): the members a
// compiled screen calls to set properties, call component methods and run screen primitives.
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.reflect.Invoke;
import gnu.lists.LList;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.math.DFloNum;
import gnu.math.IntNum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kawa.standard.Scheme;

/**
 * The blocks runtime. Components are found by name in the current form (Form.lookupComponent:
 * the form's own name gives the form). Values are coerced to the blocks type named by a symbol
 * (number, text, boolean, any) and then to the Java parameter type of the setter or method.
 */
public class runtime extends ModuleBody implements Runnable {
    public static final runtime $instance = new runtime();

    /** TRUE while the active form is the companion's ReplForm, FALSE for a compiled screen. */
    public static Object $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
    /** The current form, set by setThisForm. */
    public static Object $Stthis$Mnform$St;

    /** (close-screen): finishes the current form. */
    public static final ModuleMethod close$Mnscreen = new ModuleMethod($instance, 1, "close-screen", 0);
    /** (open-another-screen name): starts the screen of that name. */
    public static final ModuleMethod open$Mnanother$Mnscreen = new ModuleMethod($instance, 2, "open-another-screen", 4097);
    /** (get-start-value): the text the current form was started with. */
    public static final ModuleMethod get$Mnstart$Mnvalue = new ModuleMethod($instance, 3, "get-start-value", 0);

    /** Loads the runtime for the active form: the repl flag follows whether it is a ReplForm. */
    @Override
    public void run() {
        $Stthis$Mnis$Mnthe$Mnrepl$St = Form.getActiveForm() instanceof ReplForm ? Boolean.TRUE : Boolean.FALSE;
    }

    /** Called at the end of a screen's run: the active form becomes the current one. */
    public static void initRuntime() {
        setThisForm();
    }

    public static void setThisForm() {
        $Stthis$Mnform$St = Form.getActiveForm();
    }

    private static Form currentForm() {
        return $Stthis$Mnform$St instanceof Form ? (Form) $Stthis$Mnform$St : Form.getActiveForm();
    }

    private static String nameOf(Object name) {
        return name instanceof Symbol ? ((Symbol) name).getName() : String.valueOf(name);
    }

    private static Object component(Object name) {
        if (!(name instanceof Symbol || name instanceof CharSequence)) {
            return name;
        }
        Object found = currentForm().lookupComponent(nameOf(name));
        if (found == null) {
            signalRuntimeError("Cannot find the component: " + nameOf(name), "Problem with application");
        }
        return found;
    }

    /** Sets the component's property to the value coerced to the type; returns the setter's result. */
    public static Object setAndCoerceProperty$Ex(Object componentName, Object property, Object value, Object type) {
        return invoke(component(componentName), nameOf(property),
                LList.list1(value), LList.list1(type), "set " + nameOf(property));
    }

    /** Calls the component's method with the arguments coerced to the types; the result is sanitized. */
    public static Object callComponentMethod(Object componentName, Object methodName, Object args, Object types) {
        return invoke(component(componentName), nameOf(methodName), (LList) args, (LList) types,
                nameOf(methodName));
    }

    /** Applies the primitive to the arguments coerced to the types. */
    public static Object callYailPrimitive(Object primitive, Object args, Object types, Object codeName) {
        Object[] coerced = coerceArgs((LList) args, (LList) types, String.valueOf(codeName));
        try {
            return Scheme.apply.apply2(primitive, LList.makeList(coerced, 0));
        } catch (Throwable th) {
            throw runtime.<RuntimeException>sneaky(th);
        }
    }

    private static Object invoke(Object target, String name, LList args, LList types, String codeName) {
        Object[] coerced = coerceArgs(args, types, codeName);
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != coerced.length) {
                continue;
            }
            Object[] javaArgs = toJava(coerced, method.getParameterTypes());
            if (javaArgs == null) {
                continue;
            }
            try {
                Object result = method.invoke(target, javaArgs);
                return method.getReturnType() == void.class ? Values.empty : sanitizeComponentData(result);
            } catch (InvocationTargetException e) {
                throw runtime.<RuntimeException>sneaky(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return signalRuntimeError("The operation " + codeName + " cannot accept the arguments: "
                + getDisplayRepresentation(args), "Bad arguments to " + codeName);
    }

    private static Object[] coerceArgs(LList args, LList types, String codeName) {
        Object[] coerced = args.toArray();
        Iterator<Object> type = types.iterator();
        for (int i = 0; i < coerced.length && type.hasNext(); i++) {
            Object value = coerce(coerced[i], nameOf(type.next()));
            if (value == NO_FIT) {
                signalRuntimeError("The operation " + codeName + " cannot accept the arguments: "
                        + getDisplayRepresentation(args), "Bad arguments to " + codeName);
            }
            coerced[i] = value;
        }
        return coerced;
    }

    private static final Object NO_FIT = new Object();

    /** Coerces to a blocks type; NO_FIT when the value cannot take it. */
    private static Object coerce(Object value, String type) {
        switch (type) {
            case "number":
                if (value instanceof Number) {
                    return value;
                }
                if (value instanceof CharSequence) {
                    try {
                        String text = value.toString().trim();
                        return text.matches("[-+]?\\d{1,9}") ? IntNum.make(Integer.parseInt(text))
                                : new DFloNum(Double.parseDouble(text));
                    } catch (NumberFormatException e) {
                        return NO_FIT;
                    }
                }
                return NO_FIT;
            case "text":
                return value == null ? NO_FIT : getDisplayRepresentation(value);
            case "boolean":
                return value instanceof Boolean ? value : NO_FIT;
            default:
                return value;
        }
    }

    /** The Java values for the parameter types, or null when one does not fit. */
    private static Object[] toJava(Object[] values, Class<?>[] types) {
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            Class<?> t = types[i];
            if (v instanceof Number && (t.isPrimitive() || Number.class.isAssignableFrom(t)) && !t.isInstance(v)) {
                Number n = (Number) v;
                if (t == int.class || t == Integer.class) {
                    v = n.intValue();
                } else if (t == long.class || t == Long.class) {
                    v = n.longValue();
                } else if (t == float.class || t == Float.class) {
                    v = n.floatValue();
                } else if (t == double.class || t == Double.class) {
                    v = n.doubleValue();
                } else if (t == short.class || t == Short.class) {
                    v = n.shortValue();
                } else {
                    return null;
                }
            } else if (t == boolean.class) {
                if (!(v instanceof Boolean)) {
                    return null;
                }
            } else if (t == String.class && v instanceof CharSequence) {
                v = v.toString();
            } else if (t.isPrimitive() || (v != null && !t.isInstance(v))) {
                return null;
            }
            result[i] = v;
        }
        return result;
    }

    /**
     * Java results as blocks values: whole numbers become IntNum, other numbers DFloNum, collections
     * and arrays YailList, maps YailDictionary; texts, booleans, lists and components stay.
     */
    public static Object sanitizeComponentData(Object data) {
        if (data instanceof Integer || data instanceof Short || data instanceof Byte) {
            return IntNum.make(((Number) data).intValue());
        }
        if (data instanceof Long) {
            long v = (Long) data;
            return IntNum.make(new int[]{(int) v, (int) (v >> 32)});
        }
        if (data instanceof Float || data instanceof Double) {
            return new DFloNum(((Number) data).doubleValue());
        }
        if (data instanceof Collection && !(data instanceof YailList) && !(data instanceof LList)) {
            return YailList.makeList((Collection<?>) data);
        }
        if (data instanceof Object[]) {
            return YailList.makeList(Arrays.asList((Object[]) data));
        }
        if (data instanceof Map && !(data instanceof YailDictionary)) {
            YailDictionary dictionary = new YailDictionary();
            dictionary.putAll((Map<?, ?>) data);
            return dictionary;
        }
        return data;
    }

    /** Throws a YailRuntimeError with the message and error type. */
    public static Object signalRuntimeError(Object message, Object errorType) {
        throw new YailRuntimeError(String.valueOf(message), String.valueOf(errorType));
    }

    /** The text a block shows for a value: a symbol's name, true/false, a list as (a b c). */
    public static String getDisplayRepresentation(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Symbol) {
            return ((Symbol) value).getName();
        }
        if (value instanceof LList) {
            List<String> items = new ArrayList<>();
            for (Object item : (LList) value) {
                items.add(getDisplayRepresentation(item));
            }
            return "(" + String.join(" ", items) + ")";
        }
        return value.toString();
    }

    /** Binds the name in the current form: a ReplForm's bindings, or a compiled form's environment. */
    public static void addToCurrentFormEnvironment(Symbol name, Object value) {
        Form form = currentForm();
        if (form instanceof ReplForm) {
            ((ReplForm) form).bind(name.getName(), value);
            return;
        }
        try {
            ((Environment) form.getClass().getField("form$Mnenvironment").get(form)).put(name, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(form.getClass().getName() + " has no form environment", e);
        }
    }

    /**
     * Creates a component in the current form inside the named container, binds it under its name,
     * runs its property thunk (unless FALSE) and calls its Initialize; returns the component.
     */
    public static Object addComponentWithinRepl(Object containerName, Object type, Object name, Object propertiesThunk) {
        try {
            Object component = Invoke.make.apply2(type, component(containerName));
            addToCurrentFormEnvironment((Symbol) name, component);
            if (propertiesThunk != Boolean.FALSE) {
                Scheme.applyToArgs.apply1(propertiesThunk);
            }
            currentForm().callInitialize(component);
            return component;
        } catch (Throwable th) {
            throw runtime.<RuntimeException>sneaky(th);
        }
    }

    // The screen primitives, as ModuleMethods of this module.

    @Override
    public int match0(ModuleMethod proc, CallContext ctx) {
        if (proc.selector == 1 || proc.selector == 3) {
            ctx.proc = proc;
            ctx.pc = 0;
            return 0;
        }
        return super.match0(proc, ctx);
    }

    @Override
    public int match1(ModuleMethod proc, Object arg, CallContext ctx) {
        if (proc.selector == 2) {
            ctx.value1 = arg;
            ctx.proc = proc;
            ctx.pc = 1;
            return 0;
        }
        return super.match1(proc, arg, ctx);
    }

    @Override
    public Object apply0(ModuleMethod proc) throws Throwable {
        switch (proc.selector) {
            case 1:
                currentForm().closeScreen();
                return Values.empty;
            case 3:
                return sanitizeComponentData(currentForm().getStartValue());
            default:
                return super.apply0(proc);
        }
    }

    @Override
    public Object apply1(ModuleMethod proc, Object arg) throws Throwable {
        if (proc.selector == 2) {
            currentForm().openAnotherScreen(getDisplayRepresentation(arg));
            return Values.empty;
        }
        return super.apply1(proc, arg);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
