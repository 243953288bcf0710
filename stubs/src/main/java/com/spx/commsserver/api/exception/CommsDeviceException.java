// Stand-in for the comms device exception: a failure of the VCI or the D-PDU API below the comms server.
package com.spx.commsserver.api.exception;

public class CommsDeviceException extends Exception {

  private static final long serialVersionUID = 1L;

  public CommsDeviceException(String message) {
    super(message);
  }
}
