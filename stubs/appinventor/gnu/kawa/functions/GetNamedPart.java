// Stand-in for Kawa's gnu.kawa.functions.GetNamedPart: (object:name) gives the object's public
// method of that name as a procedure.
package gnu.kawa.functions;

import gnu.mapping.ProcedureN;
import gnu.mapping.Symbol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * getNamedPart(object, name) returns a procedure that calls the object's public method of that
 * name with the arguments it is given (chosen by their number).
 */
public class GetNamedPart extends ProcedureN {
    public static final GetNamedPart getNamedPart = new GetNamedPart();

    private GetNamedPart() {
        super("get-named-part");
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
        final Object target = args[0];
        final String methodName = args[1] instanceof Symbol ? ((Symbol) args[1]).getName() : args[1].toString();
        return new ProcedureN(methodName) {
            @Override
            public Object applyN(Object[] callArgs) throws Throwable {
                for (Method method : target.getClass().getMethods()) {
                    if (method.getName().equals(methodName) && method.getParameterCount() == callArgs.length) {
                        try {
                            return method.invoke(target, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }
                throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
            }
        };
    }
}
