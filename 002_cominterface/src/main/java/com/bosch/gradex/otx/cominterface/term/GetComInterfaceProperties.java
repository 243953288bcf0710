/*
 * Describes an OTX term that yields a map of String to String holding the properties of one com
 * interface. It extends the plain node type rather than a typed term, so it builds a bare nucleus.
 * The executor reads its single required operand through getComInterface.
 */
package com.bosch.gradex.otx.cominterface.term;

import com.bosch.gradex.otx.cominterface.Constants;
import com.bosch.gradex.otx.cominterface.IComInterface;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.Operand;

/**
 * Term Realisation: GetComInterfaceProperties<br>
 * Type: Map of String to String<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands:<br>
 * 1. {@link IComInterface comInterface}<br>
 */
public class GetComInterfaceProperties extends OtxNode {

  public static final String SCHEMA_TYPE = "GetComInterfaceProperties";
  /** Operand (com interface) */
  private static final String TAG_COM_INTERFACE = "comInterface";

  private static final Operand[] OPERANDS = {
      new Operand(TAG_COM_INTERFACE, TAG_COM_INTERFACE, IComInterface.class),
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
    // A bare nucleus holds the operand value that getComInterface reads back.
    return new Nucleus();
  }

  /**
   * @return the com interface whose properties are read
   * @throws OtxRuntimeException when the operand has no com interface value
   */
  public IComInterface getComInterface() throws OtxRuntimeException {
    // With false the operand is required; running the node without it ends in an
    // OtxRuntimeException in the node tests.
    return getTermValue(TAG_COM_INTERFACE, IComInterface.class, false);
  }
}
