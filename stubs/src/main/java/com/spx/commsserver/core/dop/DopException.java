// Stand-in for the comms server's DOP exception: a data object property that cannot convert a value.
package com.spx.commsserver.core.dop;

import com.spx.commsserver.api.exception.CommsServerException;

public class DopException extends CommsServerException {

  private static final long serialVersionUID = 1L;

  public DopException(String message) {
    super(message);
  }
}
