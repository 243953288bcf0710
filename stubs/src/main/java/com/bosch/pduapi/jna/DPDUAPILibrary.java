// Stand-in for the JNA binding of a D-PDU API library: the stand-in device's library handle.
package com.bosch.pduapi.jna;

public interface DPDUAPILibrary {

  int PDUDestruct();
}
