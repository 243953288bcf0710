/*
 * Declares the ActivateEthernet action node. Its operand, schema check and execution all come from
 * ComInterfaceAction, and this class adds only the schema type name under which the node is read
 * and written.
 */
package com.bosch.gradex.otx.cominterface.action;

import com.bosch.gradex.otx.cominterface.exception.OtxActivateEthernetException;
import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;

/**
 * Action Realisation: ActivateEthernet (switches Ethernet on at the com interface (DoIP))<br>
 * Type: Action<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands:<br>
 * 1. {@link ComInterfaceVariable comInterface}<br>
 * <br>
 * Executed by {@link ActivateEthernetSwingPresenter}.<br>
 * Exceptions: {@link OtxActivateEthernetException} (reported when the switch fails)
 */
public class ActivateEthernet extends ComInterfaceAction {

  /**
   * getSchemaType returns this name, and other code can refer to the node type through the
   * constant.
   */
  public static final String SCHEMA_TYPE = "ActivateEthernet";

  @Override
  public String getSchemaType() {
    return SCHEMA_TYPE;
  }
}
