// Stand-in for the authoring support error: a dynamic service that cannot be resolved for the given values.
package com.bosch.commsserver.authoring;

public class AuthoringSupportException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthoringSupportException(String message) {
        super(message);
    }

    public AuthoringSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
