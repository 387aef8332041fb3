/*
 * Finds a user-defined block procedure by name for the running app. In the companion it evaluates
 * a Scheme expression against the runtime module; in a compiled form it scans a global-variables
 * list read from the form by reflection. Both paths look for the symbol "p$" plus the given name,
 * and any error gives null.
 */
package io.soltezo.recyclerview.utils;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;

import gnu.lists.LList;
import gnu.mapping.ProcedureN;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;

import kawa.standard.Scheme;

public class FormUtils {

    public static ProcedureN getProcedure(String procedureName, Form form) {
        // ReplForm instances are searched through the interpreter; every other Form is searched
        // through its field.
        if (form instanceof ReplForm) {
            return searchInCompanion(procedureName);
        }
        return searchInForm(procedureName, form);
    }

    private static ProcedureN searchInCompanion(String procedureName) {
        try {
            String exp = "(begin (require <com.google.youngandroid.runtime>)(get-var p$" +
                    procedureName +
                    "))";
            Scheme scheme = Scheme.getInstance();

            Object procedure = scheme.eval(exp);
            if (procedure instanceof ProcedureN) {
                return (ProcedureN) procedure;
            }
        } catch (Throwable e) {

        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static ProcedureN searchInForm(String procedureName, Form form) {
        try {
            SimpleSymbol symbol = new SimpleSymbol("p$" + procedureName);
            // Each entry is a list whose first element is the variable's symbol and whose second
            // is a procedure; calling that procedure with no arguments yields the stored
            // procedure.
            LList listOfMethods = (LList) form.getClass().getField("global$Mnvars$Mnto$Mncreate").get(form);

            for (Object pair : listOfMethods) {
                if (LList.Empty.equals(pair)) {
                    continue;
                }
                LList methodPair = (LList) pair;
                Symbol methodSymbol = (Symbol) methodPair.get(0);
                if (methodSymbol.getName().equals(symbol.getName())) {
                    ProcedureN procedure = (ProcedureN) methodPair.get(1);
                    return (ProcedureN) procedure.apply0();
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
