// Stand-in for the UCL API: the failure of a UCL call, naming the item it concerns.
package com.spx.gradex.ucl.api.execution.exception;

public class UclExecutionException extends Exception {

  private static final long serialVersionUID = 1L;

  private final transient Object item;

  public UclExecutionException(Object item, String message) {
    super(message);
    this.item = item;
  }

  public UclExecutionException(Object item, String message, Throwable cause) {
    super(message, cause);
    this.item = item;
  }

  /** The channel, parameter, VCI... the failure concerns; may be null. */
  public Object getItem() {
    return item;
  }
}
