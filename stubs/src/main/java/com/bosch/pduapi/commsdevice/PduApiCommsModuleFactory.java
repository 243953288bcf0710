// Stand-in for the D-PDU API module factory: library handles and one comms module per D-PDU API and VCI.
package com.bosch.pduapi.commsdevice;

import com.bosch.pduapi.exception.PduApiException;
import com.bosch.pduapi.jna.DPDUAPILibrary;
import com.bosch.pduapi.jna.PDU_VENDOR_DATA;
import com.spx.commsserver.api.CommsLostListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PduApiCommsModuleFactory {

  private static final PduApiCommsModuleFactory INSTANCE = new PduApiCommsModuleFactory();

  private final Map<String, PduApiCommsModule> modules = new ConcurrentHashMap<>();

  private PduApiCommsModuleFactory() {
  }

  public static PduApiCommsModuleFactory getInstance() {
    return INSTANCE;
  }

  private static String key(String pduApiName, String vciName) {
    return pduApiName + "/" + vciName;
  }

  public PduApiCommsModule getAvailableCommsModule(String pduApiName, String vciName) {
    return modules.get(key(pduApiName, vciName));
  }

  public PduApiCommsModule createPduApiCommsModule(String pduApiName, String vciName,
      CommsLostListener commsLostListener, IPduApiHandShaker handShaker, String hostedPdu) throws PduApiException {
    checkName(pduApiName);
    PduApiSettings.getVci(vciName, pduApiName); // refuses a VCI the D-PDU API does not have
    PduApiCommsModule module = new PduApiCommsModule(pduApiName, vciName, commsLostListener);
    modules.put(key(pduApiName, vciName), module);
    return module;
  }

  public DPDUAPILibrary createPduApiLibrary(String pduApiName, IPduApiHandShaker handShaker, String hostedPdu)
      throws PduApiException {
    checkName(pduApiName);
    // The returned handle loads no native library: its PDUDestruct does nothing and always reports
    // 0. In the D-PDU API, PDUDestruct releases the resources the API holds.
    return () -> 0;
  }

  public List<VciData> getVciDataList(DPDUAPILibrary library) throws PduApiException {
    return PduApiSettings.getVcis();
  }

  public PDU_VENDOR_DATA[] getPduVendors(DPDUAPILibrary library) throws PduApiException {
    return PduApiSettings.getVendors().stream().map(PDU_VENDOR_DATA::new).toArray(PDU_VENDOR_DATA[]::new);
  }

  /** True while a connected module of that D-PDU API exists. */
  public boolean isPduApiInUse(String pduApiName) {
    return modules.values().stream().anyMatch(m -> m.getPduApiName().equals(pduApiName) && m.isConnected());
  }

  /** Forgets the modules that are no longer connected. */
  public void cleanUp() {
    modules.values().removeIf(module -> !module.isConnected());
  }

  private static void checkName(String pduApiName) throws PduApiException {
    if (pduApiName == null || pduApiName.isEmpty()) {
      throw new PduApiException("No D-PDU API implementation given");
    }
  }
}
