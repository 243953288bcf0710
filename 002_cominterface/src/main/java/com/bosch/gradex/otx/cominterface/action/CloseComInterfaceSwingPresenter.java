/*
 * Closes the communication interface referenced by a CloseComInterface action by resolving its
 * ComInterface variable to an IVci and passing it to the UCL channel source's closeComInterface.
 * Unlike the Ethernet presenters, this one catches no exception, so any failure leaves present
 * before a result is notified.
 */
package com.bosch.gradex.otx.cominterface.action;

import com.bosch.gradex.otx.cominterface.IComInterface;
import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.teradyne.ds.gradex.exception.ApplicationException;
import com.teradyne.gradex.otx.node.action.ActionRealisationSwingPresenter;

/**
 * Swing Presenter for CloseComInterface.
 */
public class CloseComInterfaceSwingPresenter extends ActionRealisationSwingPresenter {

  /**
   * Looked up once at construction and shared by every present call on this instance.
   */
  private final IComChannelSource source = ComChannelUtilities.getComChannelSource();

  @Override
  protected void present() throws ApplicationException {
    final CloseComInterface model = getModel();

    final ComInterfaceVariable comInterfaceVar = model.getComInterface();
    final IComInterface comInterface = comInterfaceVar.getValue();
    final IVci vci = comInterface.getVci();
    // This call must come before notifyResult so that a thrown exception stops TRUE from being
    // reported.
    source.closeComInterface(vci);

    // we always return success - failure is presented as any other
    // exception.
    notifyResult(Boolean.TRUE);
  }
}
