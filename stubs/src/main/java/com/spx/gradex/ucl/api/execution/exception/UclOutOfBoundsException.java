// Stand-in for the UCL API: a value outside the limits of a parameter.
package com.spx.gradex.ucl.api.execution.exception;

public class UclOutOfBoundsException extends UclExecutionException {

  private static final long serialVersionUID = 1L;

  public UclOutOfBoundsException(Object item, String message, Throwable cause) {
    super(item, message, cause);
  }
}
