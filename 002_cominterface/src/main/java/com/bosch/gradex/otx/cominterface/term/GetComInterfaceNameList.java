/*
 * Declares the list term that names the available com interfaces, optionally filtered by
 * connection status. As an AbstractListTerm it uses the list nucleus and reports a list of strings
 * as its data type. Its one operand is optional and is read through getConnectionStatus.
 */
package com.bosch.gradex.otx.cominterface.term;

import com.bosch.gradex.otx.cominterface.ConnectionStatusEnum;
import com.bosch.gradex.otx.cominterface.Constants;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.term.Operand;
import com.teradyne.gradex.otx.term.list.AbstractListTerm;
import com.teradyne.gradex.otx.term.list.AbstractListTermNucleus;
import com.teradyne.gradex.otx.term.string.StringDeclaration;

/**
 * Term Realisation: GetComInterfaceNameList<br>
 * Type: List of String<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands:<br>
 * 1. {@link ConnectionStatusEnum connectionStatus} (optional: without it every com interface is
 * listed)<br>
 */
public class GetComInterfaceNameList extends AbstractListTerm {

  public static final String SCHEMA_TYPE = "GetComInterfaceNameList";
  /** Operand (connection status) */
  private static final String TAG_CONNECTION_STATUS = "connectionStatus";

  private static final Operand[] OPERANDS = {
      new Operand(TAG_CONNECTION_STATUS, TAG_CONNECTION_STATUS, ConnectionStatusEnum.class),
  };

  @Override
  public String getSchemaType() {
    return SCHEMA_TYPE;
  }

  @Override
  public boolean inSchema(int i_ExtendedSchemaID) {
    return i_ExtendedSchemaID == Constants.EXTENDED_SCHEMA_ID;
  }

  @Override
  public String getNamespacePrefix() {
    return Constants.PREFIX_COMINTERFACE;
  }

  @Override
  public Operand[] getOperands() {
    return OPERANDS;
  }

  @Override
  protected Nucleus createNucleus() {
    // List terms need the list nucleus rather than the plain Nucleus used by the other terms here.
    return new AbstractListTermNucleus();
  }

  @Override
  public IOtxDataType getDataType() {
    // The string element type is wrapped by getListValueType, so type checks see a list of String
    // rather than a single String.
    return getListValueType(StringDeclaration.TYPE);
  }

  /**
   * @return the connection status the com interfaces must have, or null for all of them
   * @throws OtxRuntimeException when the operand's value is not a connection status
   */
  public ConnectionStatusEnum getConnectionStatus() throws OtxRuntimeException {
    // The operand is optional, so absence gives null, which the class comment says lists every com
    // interface. Otherwise the value is one of connected, current or not connected.
    return getTermValue(TAG_CONNECTION_STATUS, ConnectionStatusEnum.class, true);
  }
}
