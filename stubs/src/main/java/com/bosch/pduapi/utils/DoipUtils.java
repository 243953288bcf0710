// Stand-in for the D-PDU API DoIP helpers: a VCI's DoIP interfaces from its setting, Ethernet activation switch.
package com.bosch.pduapi.utils;

import com.bosch.pduapi.commsdevice.PduApiCommsModule;
import com.bosch.pduapi.commsdevice.PduApiSettings;
import com.bosch.pduapi.exception.PduApiException;

import java.util.List;
import java.util.Map;

public final class DoipUtils {

  private DoipUtils() {
  }

  /**
   * The DoIP interfaces of a VCI; the detection options have no effect on the stand-in.
   */
  public static List<String> detectInterfaces(String vciName, String pduApiName, Map<String, String> options)
      throws PduApiException {
    PduApiSettings.getVci(vciName, pduApiName); // refuses a VCI the D-PDU API does not have
    return PduApiSettings.getDoipInterfaces(vciName);
  }

  public static void setEthSwitchState(PduApiCommsModule module, int state) throws PduApiException {
    module.setEthSwitchState(state);
  }
}
