/*
 * Declares the term that yields a com interface by name. It has one required string operand, the
 * ComInterface schema and prefix, and a plain Nucleus. The getter returns the name unchanged, with
 * no trimming and no lookup.
 */
package com.bosch.gradex.otx.cominterface.term;

import com.bosch.gradex.otx.cominterface.Constants;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.Operand;
import com.teradyne.gradex.otx.term.string.StringTerm;

/**
 * Term Realisation: GetComInterface<br>
 * Type: ComInterface<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands:<br>
 * 1. {@link String comInterfaceName}<br>
 */
public class GetComInterface extends OtxNode {

  public static final String SCHEMA_TYPE = "GetComInterface";
  /** Operand (name of the com interface) */
  private static final String TAG_COM_INTERFACE_NAME = "comInterfaceName";

  /**
   * The single operand is typed as a StringTerm.
   */
  private static final Operand[] OPERANDS = {
      new Operand(TAG_COM_INTERFACE_NAME, TAG_COM_INTERFACE_NAME, StringTerm.class),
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
    // A plain Nucleus, as for the channel term, not the list nucleus.
    return new Nucleus();
  }

  /**
   * @return the name of the com interface to get
   * @throws OtxRuntimeException when the operand has no String value
   */
  public String getComInterfaceName() throws OtxRuntimeException {
    // The false flag makes the name required, so an unset operand throws OtxRuntimeException
    // rather than giving null.
    return getTermValue(TAG_COM_INTERFACE_NAME, String.class, false);
  }
}
