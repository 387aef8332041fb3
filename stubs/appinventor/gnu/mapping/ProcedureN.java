// Stand-in for Kawa's gnu.mapping.ProcedureN: a procedure written as applyN over an argument
// array; blocks procedures and ModuleMethods are ProcedureNs.
package gnu.mapping;

/**
 * A procedure taking its arguments as an array; apply0 to apply4 pack them for applyN.
 */
public abstract class ProcedureN extends Procedure {

    public ProcedureN() {
    }

    public ProcedureN(String name) {
        super(name);
    }
}
