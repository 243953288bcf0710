/*
 * Declares the CloseComInterface action node. It inherits operand, schema membership and execution
 * from ComInterfaceAction and adds only its schema type name.
 */
package com.bosch.gradex.otx.cominterface.action;

import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;

/**
 * Action Realisation: CloseComInterface (closes the com interface)<br>
 * Type: Action<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands:<br>
 * 1. {@link ComInterfaceVariable comInterface}<br>
 * <br>
 * Executed by {@link CloseComInterfaceSwingPresenter}.
 */
public class CloseComInterface extends ComInterfaceAction {

  public static final String SCHEMA_TYPE = "CloseComInterface";

  @Override
  public String getSchemaType() {
    return SCHEMA_TYPE;
  }
}
