// Stand-in for the comms server's out-of-bounds exception: a value outside what a parameter can code.
package com.spx.commsserver.api.exception;

public class CommsServerOutOfBoundsException extends CommsServerValueException {

  private static final long serialVersionUID = 1L;

  public CommsServerOutOfBoundsException(String message) {
    super(message);
  }
}
