// Stand-in for the D-PDU API exception: a failed D-PDU API call or result code.
package com.bosch.pduapi.exception;

import com.spx.commsserver.api.exception.CommsDeviceException;

public class PduApiException extends CommsDeviceException {

  private static final long serialVersionUID = 1L;

  public PduApiException(String message) {
    super(message);
  }

  /** Throws when the result code is not 0 (PDU_STATUS_NOERROR). */
  public static void checkPduApiResultCode(String message, int resultCode) throws PduApiException {
    if (resultCode != 0) {
      throw new PduApiException(message + " (result code " + resultCode + ")");
    }
  }
}
