// Stand-in for the UCL API: an item (service, parameter, com parameter, table row) that does not exist.
package com.spx.gradex.ucl.api.execution.exception;

public class UclMissingItemException extends UclExecutionException {

  private static final long serialVersionUID = 1L;

  public UclMissingItemException(Object item, String message) {
    super(item, message);
  }

  public UclMissingItemException(Object item, String message, Throwable cause) {
    super(item, message, cause);
  }
}
