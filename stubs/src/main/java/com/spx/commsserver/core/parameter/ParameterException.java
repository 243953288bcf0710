// Stand-in for the comms server's parameter exception: a request parameter that is unknown or cannot be set.
package com.spx.commsserver.core.parameter;

import com.spx.commsserver.api.exception.CommsServerException;

public class ParameterException extends CommsServerException {

  private static final long serialVersionUID = 1L;

  public ParameterException(String message) {
    super(message);
  }
}
