/*
 * Deactivates Ethernet on the communication interface referenced by a DeactivateEthernet action,
 * following the same steps as activation. The model's ComInterface variable yields the IVci passed
 * to UCL's deactivateEthernet. Success notifies Boolean.TRUE, and a UclExecutionException becomes
 * an OtxActivateEthernetException reported through presenterException.
 */
package com.bosch.gradex.otx.cominterface.action;

import com.bosch.gradex.otx.cominterface.IComInterface;
import com.bosch.gradex.otx.cominterface.exception.OtxActivateEthernetException;
import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.teradyne.ds.gradex.exception.ApplicationException;
import com.teradyne.gradex.otx.node.action.ActionRealisationSwingPresenter;

public class DeactivateEthernetSwingPresenter extends ActionRealisationSwingPresenter {

  @Override
  public void present() throws ApplicationException {

    final DeactivateEthernet deactivateEthernet = getModel();

    final ComInterfaceVariable comInterfaceVar = deactivateEthernet.getComInterface();
    final IComInterface comInterface = comInterfaceVar.getValue();
    final IVci vci = comInterface.getVci();

    // UCL deactivateEthernet throws UclExecutionException when it fails
    try {
      // The channel source is looked up on every call here rather than held in a field.
      ComChannelUtilities.getComChannelSource().deactivateEthernet(vci);

      notifyResult(Boolean.TRUE);
    } catch (UclExecutionException e) {
      // Only the com interface and the fixed message reach the OTX exception; the caught UCL
      // exception is not included.
      presenterException(new OtxActivateEthernetException(comInterface,
          "Failed to deactivate ethernet for specified com interface"));
    }
  }

}
