// Stand-in for the D-PDU API module (VCI) status codes.
package com.bosch.pduapi.commsdevice;

public enum VciStatus {
  /** Connected and ready. */
  READY(0x8060),
  /** Present but not ready. */
  NOT_READY(0x8061),
  /** In use by this application. */
  IN_USE(0x8062),
  /** Not available. */
  NOT_AVAILABLE(0x8063);

  private final int status;

  VciStatus(int status) {
    this.status = status;
  }

  /** The status of a code, or null for an unknown code. */
  public static VciStatus fromStatus(int status) {
    for (VciStatus value : values()) {
      if (value.status == status) {
        return value;
      }
    }
    return null;
  }
}
