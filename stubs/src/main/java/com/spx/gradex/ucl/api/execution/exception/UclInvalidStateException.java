// Stand-in for the UCL API: a call that the current state (connection, VCI licence) does not allow.
package com.spx.gradex.ucl.api.execution.exception;

public class UclInvalidStateException extends UclExecutionException {

  private static final long serialVersionUID = 1L;

  public UclInvalidStateException(Object item, String message) {
    super(item, message);
  }

  public UclInvalidStateException(Object item, String message, Throwable cause) {
    super(item, message, cause);
  }
}
