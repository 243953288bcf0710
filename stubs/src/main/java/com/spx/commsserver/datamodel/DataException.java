// Stand-in for the comms server data model's DataException: the unchecked error of reading or looking up data.
package com.spx.commsserver.datamodel;

public class DataException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
