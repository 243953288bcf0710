// Stand-in for the UCL API: the failure of a UCL call; the item it concerns is named by the caller but not kept.
package com.spx.gradex.ucl.api.execution.exception;

public class UclExecutionException extends Exception {

  private static final long serialVersionUID = 1L;

  /** @param item the channel, parameter, VCI... the failure concerns; may be null */
  public UclExecutionException(Object item, String message) {
    super(message);
  }

  public UclExecutionException(Object item, String message, Throwable cause) {
    super(message, cause);
  }
}
