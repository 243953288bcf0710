// Stand-in for the installed D-PDU API's configuration: VCIs, status, properties and DoIP interfaces from settings.
package com.bosch.pduapi.commsdevice;

import com.bosch.pduapi.exception.PduApiException;
import com.teradyne.ds.properties.PropertyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings: {@code pduapi.vcis=name[:STATUS],...}, {@code pduapi.vendors=...}, {@code pduapi.vci.<name>.<key>=...},
 * {@code pduapi.vci.<name>.doip=if1,if2}; no hardware or network is touched.
 */
public final class PduApiSettings {

  private static final String VCIS = "pduapi.vcis";
  private static final String VENDORS = "pduapi.vendors";
  private static final String VCI_PREFIX = "pduapi.vci.";

  private static final String[] INFO_KEYS = { "HardwareSerialNumber", "HardwareName", "HardwareVersion",
      "HardwareManufacturingDate", "FirmwareName", "FirmwareVersion", "FirmwareManufacturingDate", "VendorName",
      "DeviceDriverName", "DeviceDriverVersion", "DeviceDriverManufacturingDate" };

  private PduApiSettings() {
  }

  static List<VciData> getVcis() {
    List<VciData> result = new ArrayList<>();
    for (String entry : split(PropertyManager.getProperty(VCIS))) {
      int colon = entry.indexOf(':');
      String name = colon < 0 ? entry : entry.substring(0, colon).trim();
      VciStatus status = colon < 0 ? VciStatus.READY : VciStatus.valueOf(entry.substring(colon + 1).trim());
      result.add(new VciData(name, status));
    }
    return result;
  }

  /**
   * @throws PduApiException when the D-PDU API has no VCI of that name
   */
  public static VciData getVci(String name, String pduApiName) throws PduApiException {
    for (VciData vci : getVcis()) {
      if (vci.getName().equals(name)) {
        return vci;
      }
    }
    throw new PduApiException("VCI " + name + " not found in D-PDU API " + pduApiName);
  }

  static List<String> getVendors() {
    return split(PropertyManager.getProperty(VENDORS));
  }

  public static List<String> getDoipInterfaces(String vciName) {
    return split(PropertyManager.getProperty(VCI_PREFIX + vciName + ".doip"));
  }

  /** The device information of a VCI; the hardware name defaults to the VCI name. */
  static Map<String, String> getInformation(String vciName, String pduApiName) {
    Map<String, String> info = new HashMap<>();
    for (String key : INFO_KEYS) {
      String value = PropertyManager.getProperty(VCI_PREFIX + vciName + "." + key);
      if (value != null) {
        info.put(key, value);
      }
    }
    info.putIfAbsent("HardwareName", vciName);
    info.putIfAbsent("DeviceDriverName", pduApiName);
    return info;
  }

  private static List<String> split(String value) {
    List<String> result = new ArrayList<>();
    if (value != null) {
      for (String part : value.split(",")) {
        if (!part.trim().isEmpty()) {
          result.add(part.trim());
        }
      }
    }
    return result;
  }
}
