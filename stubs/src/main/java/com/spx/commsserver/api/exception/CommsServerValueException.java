// Stand-in for the comms server's value exception: a request or com parameter value that cannot be used.
package com.spx.commsserver.api.exception;

public class CommsServerValueException extends CommsServerException {

  private static final long serialVersionUID = 1L;

  public CommsServerValueException(String message) {
    super(message);
  }
}
