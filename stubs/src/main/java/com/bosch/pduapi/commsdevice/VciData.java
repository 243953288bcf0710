// Stand-in for the D-PDU API's description of one VCI: its name and status.
package com.bosch.pduapi.commsdevice;

public class VciData {

  private final String name;
  private final VciStatus status;

  public VciData(String name, VciStatus status) {
    this.name = name;
    this.status = status;
  }

  public String getName() {
    return name;
  }

  public VciStatus getStatus() {
    return status;
  }
}
