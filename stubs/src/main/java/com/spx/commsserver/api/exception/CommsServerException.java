// Stand-in for the comms server's exception: a message, formatted with MessageFormat when arguments are given.
package com.spx.commsserver.api.exception;

import java.text.MessageFormat;

public class CommsServerException extends Exception {

  private static final long serialVersionUID = 1L;

  public CommsServerException(String message) {
    super(message);
  }

  public CommsServerException(String message, Throwable cause) {
    super(message, cause);
  }

  public CommsServerException(String message, Throwable cause, Object[] arguments) {
    super(arguments == null ? message : MessageFormat.format(message, arguments), cause);
  }
}
