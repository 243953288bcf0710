// Stand-in for the D-PDU API authentication callback: the library may ask the application for a handshake.
package com.bosch.pduapi.commsdevice;

import com.bosch.pduapi.jna.DPDUAPILibrary;

@FunctionalInterface
public interface IPduApiHandShaker {

  boolean handshake(String handshakeName, DPDUAPILibrary library, String handshakeKey);
}
