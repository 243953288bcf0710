/*
 * Activates Ethernet on the communication interface referenced by an ActivateEthernet action,
 * using the UCL communication channel source. The model's ComInterface variable is resolved to its
 * IComInterface and then to its IVci, which is handed to activateEthernet. Success is reported as
 * Boolean.TRUE, and a UclExecutionException is turned into an OtxActivateEthernetException passed
 * to presenterException.
 */
package com.bosch.gradex.otx.cominterface.action;

import com.bosch.gradex.otx.cominterface.IComInterface;
import com.bosch.gradex.otx.cominterface.exception.OtxActivateEthernetException;
import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.teradyne.ds.gradex.exception.ApplicationException;
import com.teradyne.gradex.otx.node.action.ActionRealisationSwingPresenter;

public class ActivateEthernetSwingPresenter extends ActionRealisationSwingPresenter {

  /**
   * Fetched once when the presenter is constructed, then reused by every present call on this
   * instance.
   */
  private final IComChannelSource source = ComChannelUtilities.getComChannelSource();

  @Override
  protected void present() throws ApplicationException {

    final ActivateEthernet model = getModel();

    final ComInterfaceVariable comInterfaceVar = model.getComInterface();
    final IComInterface comInterface = comInterfaceVar.getValue();
    final IVci vci = comInterface.getVci();

    // UCL activateEthernet throws UclExecutionException when it fails
    try {
      source.activateEthernet(vci);

      // Reached only when activateEthernet returned without throwing, so TRUE is reported only on
      // success.
      notifyResult(Boolean.TRUE);
    } catch (UclExecutionException e) {
      // Only the com interface and this fixed message reach the OTX exception; the caught UCL
      // exception is not included.
      presenterException(new OtxActivateEthernetException(comInterface,
          "Ethernet could not be activated. Ensure EthernetActivation is supported by the "
              + "selected ComInterface."));
    }
  }
}
