package com.bosch.gradex.otx.cominterface;

/**
 * The connection status by which GetComInterfaceNameList selects com interfaces.
 */
public enum ConnectionStatusEnum {
  /** Com interfaces that are connected. */
  eCS_CONNECTED,
  /** The com interface currently in use. */
  eCS_CURRENT,
  /** Com interfaces that are not connected. */
  eCS_NOTCONNECTED
}
