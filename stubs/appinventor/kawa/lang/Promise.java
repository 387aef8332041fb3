// Stand-in for Kawa's kawa.lang.Promise: a delayed value, computed by its thunk on the first force.
package kawa.lang;

import gnu.mapping.Procedure;

/**
 * Runs the thunk once, on the first force(), and keeps its value for later forces.
 */
public class Promise {
    private Procedure thunk;
    private Object value;

    public Promise(Procedure thunk) {
        this.thunk = thunk;
    }

    public synchronized Object force() throws Throwable {
        if (thunk != null) {
            value = thunk.apply0();
            thunk = null;
        }
        return value;
    }
}
