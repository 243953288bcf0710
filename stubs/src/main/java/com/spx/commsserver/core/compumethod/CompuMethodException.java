// Stand-in for the comms server's compu method error: a value a compu method cannot convert.
package com.spx.commsserver.core.compumethod;

public class CompuMethodException extends Exception {

    private static final long serialVersionUID = 1L;

    public CompuMethodException(String message) {
        super(message);
    }
}
