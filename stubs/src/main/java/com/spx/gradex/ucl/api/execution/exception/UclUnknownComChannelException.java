// Stand-in for the UCL API: a com channel (logical link or variant) that does not exist.
package com.spx.gradex.ucl.api.execution.exception;

public class UclUnknownComChannelException extends UclExecutionException {

  private static final long serialVersionUID = 1L;

  public UclUnknownComChannelException(Object item, String message) {
    super(item, message);
  }
}
