// Stand-in for the comms server's device information: hardware, firmware and driver data of a VCI.
package com.spx.commsserver.api;

import java.util.Calendar;
import java.util.Map;

public class CommsDeviceInformation {

  private final Map<String, String> values;

  /**
   * @param values the information by key (HardwareSerialNumber, HardwareName, HardwareVersion,
   *          HardwareManufacturingDate, FirmwareName, FirmwareVersion, FirmwareManufacturingDate, VendorName,
   *          DeviceDriverName, DeviceDriverVersion, DeviceDriverManufacturingDate); dates are yyyy-MM-dd
   */
  public CommsDeviceInformation(Map<String, String> values) {
    this.values = values;
  }

  public String getHardwareSerialNumber() {
    return values.get("HardwareSerialNumber");
  }

  public String getHardwareName() {
    return values.get("HardwareName");
  }

  public String getHardwareVersion() {
    return values.get("HardwareVersion");
  }

  public Calendar getHardwareManufacturingDate() {
    return date("HardwareManufacturingDate");
  }

  public String getFirmwareName() {
    return values.get("FirmwareName");
  }

  public String getFirmwareVersion() {
    return values.get("FirmwareVersion");
  }

  public Calendar getFirmwareManufacturingDate() {
    return date("FirmwareManufacturingDate");
  }

  public String getVendorName() {
    return values.get("VendorName");
  }

  public String getDeviceDriverName() {
    return values.get("DeviceDriverName");
  }

  public String getDeviceDriverVersion() {
    return values.get("DeviceDriverVersion");
  }

  public Calendar getDeviceDriverManufacturingDate() {
    return date("DeviceDriverManufacturingDate");
  }

  /** A date is kept as a calendar whose month field counts from 1, as the device reports it. */
  private Calendar date(String key) {
    String value = values.get(key);
    if (value == null || value.isEmpty()) {
      return null;
    }
    String[] parts = value.trim().split("-");
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    return calendar;
  }
}
