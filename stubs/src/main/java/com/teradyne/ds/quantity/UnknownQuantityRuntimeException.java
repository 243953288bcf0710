// Stand-in for the application's unknown-quantity exception: a unit or quantity that is not known.
package com.teradyne.ds.quantity;

public class UnknownQuantityRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public UnknownQuantityRuntimeException(String message) {
    super(message);
  }
}
