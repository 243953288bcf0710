// Stand-in for the D-PDU API vendor data structure: the name of one hosted D-PDU API implementation.
package com.bosch.pduapi.jna;

public class PDU_VENDOR_DATA {

  public String pVendorName;

  public PDU_VENDOR_DATA(String vendorName) {
    this.pVendorName = vendorName;
  }
}
