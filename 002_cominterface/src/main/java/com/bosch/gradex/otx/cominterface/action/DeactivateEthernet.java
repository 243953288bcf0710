/*
 * Declares the DeactivateEthernet action node. Like ActivateEthernet, it takes everything from
 * ComInterfaceAction except its schema type name, which is what tells the two nodes apart.
 */
package com.bosch.gradex.otx.cominterface.action;

import com.bosch.gradex.otx.cominterface.exception.OtxActivateEthernetException;
import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;

/**
 * Action Realisation: DeactivateEthernet (switches Ethernet off at the com interface)<br>
 * Type: Action<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands:<br>
 * 1. {@link ComInterfaceVariable comInterface}<br>
 * <br>
 * Executed by {@link DeactivateEthernetSwingPresenter}.<br>
 * Exceptions: {@link OtxActivateEthernetException} (reported when the switch fails)
 */
public class DeactivateEthernet extends ComInterfaceAction {

  /**
   * getSchemaType returns this name, and other code can refer to the node type through the
   * constant.
   */
  public static final String SCHEMA_TYPE = "DeactivateEthernet";

  @Override
  public String getSchemaType() {
    return SCHEMA_TYPE;
  }
}
