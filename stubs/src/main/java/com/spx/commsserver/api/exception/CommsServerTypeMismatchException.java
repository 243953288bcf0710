// Stand-in for the comms server's type mismatch: a value of the wrong type for a parameter's data type.
package com.spx.commsserver.api.exception;

public class CommsServerTypeMismatchException extends CommsServerValueException {

  private static final long serialVersionUID = 1L;

  public CommsServerTypeMismatchException(String message) {
    super(message);
  }
}
