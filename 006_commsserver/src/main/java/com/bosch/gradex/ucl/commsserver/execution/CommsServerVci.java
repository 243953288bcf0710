package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.commsserver.api.CommsDeviceInformation;
import com.spx.commsserver.api.ICommsDevice;
import com.spx.commsserver.api.exception.CommsDeviceException;
import com.spx.gradex.ucl.api.execution.IVci;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * CommsServerVci implementation
 */
public class CommsServerVci implements IVci {

  private final String vciName;
  private final ICommsDevice commsDevice;

  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerComChannel.class);

  public CommsServerVci(String vciName, ICommsDevice commsDevice) {
    this.vciName = vciName;
    this.commsDevice = commsDevice;
  }

  public ICommsDevice getCommsDevice() {
    return commsDevice;
  }

  @Override
  public String getName() {
    return vciName;
  }

  /**
   * Only the VCI named by the commsServerVci property reports properties; every other VCI returns
   * an empty map.
   */
  @Override
  public Map<String, String> getProperties() {
    final HashMap<String, String> map = new HashMap<>();
    String selectedVciName = PropertyManager.getProperty("commsServerVci");

    // The PDU API might contain multiple VCIs, only selected VCI has to offer some properties...
    if( selectedVciName.contentEquals(vciName) ) {
      // The device is disconnected only if this call opened the connection, so a connection that
      // was already open stays open; one it opened is closed even when reading fails.
      boolean connectionMade = false; // To be sure, that the device is connected in order to get the required properties from the selected VCI
      try {
        if( !commsDevice.isConnected() ) {
          commsDevice.connect();
          connectionMade = true;
        }
        CommsDeviceInformation deviceInformation = commsDevice.getCommsDeviceInformation();
        map.put("HwSerialNumber", String.valueOf(deviceInformation.getHardwareSerialNumber()));
        map.put("HwName", deviceInformation.getHardwareName());
        map.put("HwVersion", deviceInformation.getHardwareVersion());

        putTimestamp(map, "HwTimestamp", deviceInformation.getHardwareManufacturingDate());

        // HwInterface is always reported as an empty string.
        map.put("HwInterface", "");

        map.put("FwName", deviceInformation.getFirmwareName());
        map.put("FwVersion", deviceInformation.getFirmwareVersion());

        putTimestamp(map, "FwTimestamp", deviceInformation.getFirmwareManufacturingDate());

        map.put("VendorName", deviceInformation.getVendorName());
        map.put("PDUApiSwName", deviceInformation.getDeviceDriverName());
        map.put("PDUApiSwVersion", deviceInformation.getDeviceDriverVersion());

        putTimestamp(map, "PDUApiSwTimestamp", deviceInformation.getDeviceDriverManufacturingDate());
      } catch (CommsDeviceException e) {
        LOGGER.error("UCL.CS.0015", "Failed to get Comms Device Information", e);
      } finally {
        if( connectionMade ) {
          commsDevice.disconnect();
        }
      }
    }
    return map;
  }

  /**
   * A null date leaves the key out. Otherwise the value is epoch milliseconds as a decimal string,
   * taken after moving the month back by one, e.g. 15 March yields the milliseconds of 15
   * February.
   */
  private void putTimestamp(final Map<String, String> map, String key, Calendar calendar) {
    if( calendar != null ) {
      calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
      map.put(key, String.valueOf(calendar.getTimeInMillis()));
    }
  }
}
