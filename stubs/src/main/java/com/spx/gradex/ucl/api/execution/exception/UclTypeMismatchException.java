// Stand-in for the UCL API: a value of the wrong type for a parameter.
package com.spx.gradex.ucl.api.execution.exception;

public class UclTypeMismatchException extends UclExecutionException {

  private static final long serialVersionUID = 1L;

  public UclTypeMismatchException(Object item, String message) {
    super(item, message);
  }

  public UclTypeMismatchException(Object item, String message, Throwable cause) {
    super(item, message, cause);
  }
}
