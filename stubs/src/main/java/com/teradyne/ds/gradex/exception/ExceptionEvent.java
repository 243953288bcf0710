// Stand-in for the application's exception event: tells a tactic listener which node failed and with what.
package com.teradyne.ds.gradex.exception;

import java.util.EventObject;

public class ExceptionEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final transient Exception exception;

  /**
   * @param source the node that failed
   * @param exception what it failed with
   */
  public ExceptionEvent(Object source, Exception exception) {
    super(source);
    this.exception = exception;
  }

  public Exception getException() {
    return exception;
  }
}
