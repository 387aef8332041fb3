/*
 * Routes calls made through the form's ModuleMethod handles to the matching code on the form. Each
 * handle carries an integer selector, and the switch in every method picks the target by that
 * selector. For each argument count, a matchN method checks the arguments and stores them in the
 * CallContext, and the matching applyN method makes the call. Nearly every case dereferences form,
 * so form must be set before any handle is called; the form's constructor sets it right after
 * creating this object. The selector numbers here must stay in step with those the form's
 * constructor gives each ModuleMethod.
 */
package io.zaldatec.namalsoft7000.UrduLineNew;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

public class ImportE48731$frame extends ModuleBody {
    /**
     * Back-reference to the form whose instance methods these selectors reach; the form's
     * constructor assigns it right after creating this object, and every apply case except the
     * static bodies reads it.
     */
    ImportE48731 form;

    @Override
    public int match0(ModuleMethod moduleMethod, CallContext callContext) {
        // Zero-argument handles need no type checks, so each listed selector simply records the
        // method and sets pc to the argument count (0 here, as 1, 2 and 4 in the other match
        // methods) before reporting success with 0.
        switch (moduleMethod.selector) {
            case 17:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 18:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 19:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 21:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 22:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 23:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 24:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 25:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 26:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 27:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 28:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 29:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 30:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            // Selectors not listed here, including every selector that takes arguments, go to
            // ModuleBody's default, which handles the mismatch.
            default:
                return super.match0(moduleMethod, callContext);
        }
    }

    @Override
    public Object apply0(ModuleMethod moduleMethod) throws Throwable {
        // Static bodies (17, 19, 24 to 27, 29, 30) need no instance; the rest call event handlers
        // or $define on form, so form must already be assigned.
        switch (moduleMethod.selector) {
            case 17:
                return ImportE48731.nullValueThunkBody();
            case 18:
                // $define returns void, so the handle returns Values.empty to give the caller a
                // value.
                this.form.$define();
                return Values.empty;
            case 19:
                return ImportE48731.replPropertiesBody();
            case 21:
                return this.form.ImportE48731$BackPressed();
            case 22:
                return this.form.ImportE48731$Initialize();
            case 23:
                return this.form.ImportE48731$TitlebarBackButtonClicked();
            case 24:
                return ImportE48731.verticalArrangement1ReplBody();
            case 25:
                return ImportE48731.verticalArrangement1Body();
            case 26:
                return ImportE48731.button1ReplBody();
            case 27:
                return ImportE48731.button1Body();
            case 28:
                return this.form.Button1$Click();
            case 29:
                return ImportE48731.tinyDb1ReplBody();
            case 30:
                return ImportE48731.tinyDb1Body();
            default:
                return super.apply0(moduleMethod);
        }
    }

    @Override
    public int match2(ModuleMethod moduleMethod, Object obj, Object obj2, CallContext callContext) {
        // Selectors 3, 4 and 7 feed methods that take a Symbol first, so they reject other types
        // here; 8, 10 and 16 take plain Objects and accept anything.
        switch (moduleMethod.selector) {
            case 3:
                if (!(obj instanceof Symbol)) {
                    // Returning this code rather than 0 reports that the first argument does not
                    // fit; match4 uses the next codes up for the second, third and fourth
                    // positions.
                    return -786431;
                }
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 4:
                if (!(obj instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 7:
                if (!(obj instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 8:
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 10:
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 16:
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            default:
                return super.match2(moduleMethod, obj, obj2, callContext);
        }
    }

    @Override
    public Object apply2(ModuleMethod moduleMethod, Object obj, Object obj2) {
        // The whole switch sits in a catch-all that hands every Throwable to rethrow, so checked
        // exceptions from the form methods pass up unchanged even though apply2 declares none.
        try {
            switch (moduleMethod.selector) {
                case 3: {
                    ImportE48731 importE48731 = this.form;
                    Symbol symbol;
                    try {
                        // The cast is repeated even though match2 checks the type, because apply2
                        // can be called without a prior match; a failed cast becomes a WrongType
                        // naming the procedure and argument position 1.
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "add-to-form-environment", 1, obj);
                    }
                    importE48731.addToFormEnvironment(symbol, obj2);
                    return Values.empty;
                }
                case 4: {
                    ImportE48731 importE487312 = this.form;
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e2) {
                        throw new WrongType(e2, "lookup-in-form-environment", 1, obj);
                    }
                    // This is the two-argument form of selector 4: the second argument is the
                    // value returned when the symbol is not bound, whereas the one-argument form
                    // in apply1 falls back to Boolean.FALSE.
                    return importE487312.lookupInFormEnvironment(symbol, obj2);
                }
                case 7: {
                    ImportE48731 importE487313 = this.form;
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e3) {
                        throw new WrongType(e3, "add-to-global-var-environment", 1, obj);
                    }
                    importE487313.addToGlobalVarEnvironment(symbol, obj2);
                    return Values.empty;
                }
                case 8:
                    // Records the pair for $define to register later; the handle returns
                    // Values.empty because the form method is void.
                    this.form.addToEvents(obj, obj2);
                    return Values.empty;
                case 10:
                    this.form.addToGlobalVars(obj, obj2);
                    return Values.empty;
                case 16:
                    // Returns whatever the form environment holds under the full event name, or
                    // Boolean.FALSE if nothing is bound there.
                    return this.form.lookupHandler(obj, obj2);
                default:
                    return super.apply2(moduleMethod, obj, obj2);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public int match1(ModuleMethod moduleMethod, Object obj, CallContext callContext) {
        // Selectors 4 and 6 need a Symbol and 13 needs an instance of the form class; the others
        // store their one argument unchecked.
        switch (moduleMethod.selector) {
            case 1:
                callContext.value1 = obj;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 2:
                callContext.value1 = obj;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 4:
                if (!(obj instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = obj;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 6:
                if (!(obj instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = obj;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 11:
                callContext.value1 = obj;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 12:
                callContext.value1 = obj;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 13:
                if (!(obj instanceof ImportE48731)) {
                    return -786431;
                }
                callContext.value1 = obj;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            // Selector 31 is the one-argument Picked event handler, reached when the account
            // picker delivers its result.
            case 31:
                callContext.value1 = obj;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            default:
                return super.match1(moduleMethod, obj, callContext);
        }
    }

    @Override
    public Object apply1(ModuleMethod moduleMethod, Object obj) {
        try {
            // Same catch-all-and-rethrow wrapping as apply2, so a failure inside a form method
            // reaches the caller as the original Throwable.
            switch (moduleMethod.selector) {
                case 1:
                    return this.form.getSimpleName(obj);
                case 2:
                    this.form.androidLogForm(obj);
                    return Values.empty;
                case 4: {
                    ImportE48731 importE48731 = this.form;
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "lookup-in-form-environment", 1, obj);
                    }
                    return importE48731.lookupInFormEnvironment(symbol);
                }
                case 6: {
                    ImportE48731 importE487312 = this.form;
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e2) {
                        throw new WrongType(e2, "is-bound-in-form-environment", 1, obj);
                    }
                    // The primitive boolean is boxed to the shared Boolean constants, so callers
                    // can compare the result by identity against Boolean.FALSE.
                    return importE487312.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
                }
                case 11:
                    this.form.addToFormDoAfterCreation(obj);
                    return Values.empty;
                case 12:
                    this.form.sendError(obj);
                    return Values.empty;
                case 13:
                    this.form.processException(obj);
                    return Values.empty;
                case 31:
                    return this.form.Google_Account_Picker1$Picked(obj);
                default:
                    return super.apply1(moduleMethod, obj);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public Object apply4(ModuleMethod moduleMethod, Object obj, Object obj2, Object obj3, Object obj4) {
        try {
            // Selector 9 passes its four values through untouched, 14 and 15 cast each value to
            // the types the dispatch methods need, and 20 forwards to the ErrorOccurred handler.
            switch (moduleMethod.selector) {
                case 9:
                    this.form.addToComponents(obj, obj2, obj3, obj4);
                    return Values.empty;
                case 14: {
                    ImportE48731 importE48731 = this.form;
                    Component component;
                    try {
                        component = (Component) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchEvent", 1, obj);
                    }
                    String str;
                    try {
                        str = (String) obj2;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchEvent", 2, obj2);
                    }
                    String str2;
                    try {
                        str2 = (String) obj3;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchEvent", 3, obj3);
                    }
                    Object[] objArr;
                    try {
                        objArr = (Object[]) obj4;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchEvent", 4, obj4);
                    }
                    // Each of the four casts reports its own argument position (1 to 4) in the
                    // WrongType, so a bad call shows which value was wrong.
                    return importE48731.dispatchEvent(component, str, str2, objArr) ? Boolean.TRUE : Boolean.FALSE;
                }
                case 15: {
                    ImportE48731 importE487312 = this.form;
                    Component component2;
                    try {
                        component2 = (Component) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchGenericEvent", 1, obj);
                    }
                    String str3;
                    try {
                        str3 = (String) obj2;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchGenericEvent", 2, obj2);
                    }
                    // Any value other than Boolean.FALSE counts as true, so null or any
                    // non-boolean object is passed on as true.
                    boolean notAlreadyHandled = obj3 != Boolean.FALSE;
                    Object[] objArr2;
                    try {
                        objArr2 = (Object[]) obj4;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchGenericEvent", 4, obj4);
                    }
                    importE487312.dispatchGenericEvent(component2, str3, notAlreadyHandled, objArr2);
                    return Values.empty;
                }
                case 20:
                    return this.form.ImportE48731$ErrorOccurred(obj, obj2, obj3, obj4);
                default:
                    return super.apply4(moduleMethod, obj, obj2, obj3, obj4);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public int match4(ModuleMethod moduleMethod, Object obj, Object obj2, Object obj3, Object obj4, CallContext callContext) {
        // Selectors 9 and 20 accept any four values; 14 and 15 check the first three positions in
        // order and stop at the first one that fails.
        switch (moduleMethod.selector) {
            case 9:
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.value3 = obj3;
                callContext.value4 = obj4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            case 14:
                // Each failing position returns its own code, one higher per position, so the
                // caller can tell which argument was rejected.
                if (!(obj instanceof ImportE48731)) {
                    return -786431;
                }
                callContext.value1 = obj;
                if (!(obj2 instanceof Component)) {
                    return -786430;
                }
                callContext.value2 = obj2;
                if (!(obj3 instanceof String)) {
                    return -786429;
                }
                callContext.value3 = obj3;
                if (!(obj4 instanceof String)) {
                    return -786428;
                }
                callContext.value4 = obj4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            case 15:
                if (!(obj instanceof ImportE48731)) {
                    return -786431;
                }
                callContext.value1 = obj;
                if (!(obj2 instanceof Component)) {
                    return -786430;
                }
                callContext.value2 = obj2;
                if (!(obj3 instanceof String)) {
                    return -786429;
                }
                callContext.value3 = obj3;
                // The fourth value is stored without a check in case 15, unlike case 14.
                callContext.value4 = obj4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            case 20:
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.value3 = obj3;
                callContext.value4 = obj4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            default:
                return super.match4(moduleMethod, obj, obj2, obj3, obj4, callContext);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as is with no
        // wrapping; the RuntimeException return type lets callers write throw rethrow(th) so the
        // compiler treats that branch as ending there.
        throw (T) thrown;
    }
}
