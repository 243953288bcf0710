/*
 * Describes an OTX list-of-String term that has a com interface detect further com interfaces over
 * Ethernet and yields their names. The node itself only carries its schema identity and its two
 * operands. The executor reads the operand values through getComInterface and getOptionString and
 * builds the list. The com interface operand may be left out, and detection then runs with no
 * interface given. The option string must be present.
 */
package com.bosch.gradex.otx.cominterface.term;

import com.bosch.gradex.otx.cominterface.Constants;
import com.bosch.gradex.otx.cominterface.IComInterface;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.term.Operand;
import com.teradyne.gradex.otx.term.list.AbstractListTerm;
import com.teradyne.gradex.otx.term.list.AbstractListTermNucleus;
import com.teradyne.gradex.otx.term.string.StringDeclaration;
import com.teradyne.gradex.otx.term.string.StringTerm;

/**
 * Term Realisation: GetComInterfaceNameListFromEthernet<br>
 * Type: List of String<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands:<br>
 * 1. {@link IComInterface comInterface} (optional: without it the default com interface
 * detects)<br>
 * 2. {@link String optionString} (entries key='value', DA entries followed by their index)<br>
 */
public class GetComInterfaceNameListFromEthernet extends AbstractListTerm {

  public static final String SCHEMA_TYPE = "GetComInterfaceNameListFromEthernet";
  /** Operand (com interface that detects) */
  private static final String TAG_COM_INTERFACE = "comInterface";
  /** Operand (detection options) */
  private static final String TAG_OPTION_STRING = "optionString";

  /**
   * Operands follow the schema order: the com interface first, then the option string. The first
   * is typed by the com interface type, the second by the String term class.
   */
  private static final Operand[] OPERANDS = {
      new Operand(TAG_COM_INTERFACE, TAG_COM_INTERFACE, IComInterface.class),
      new Operand(TAG_OPTION_STRING, TAG_OPTION_STRING, StringTerm.class),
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
    return new AbstractListTermNucleus();
  }

  @Override
  public IOtxDataType getDataType() {
    // Declares the result as a list whose items have the String declaration type, matching the
    // names the detection returns.
    return getListValueType(StringDeclaration.TYPE);
  }

  /**
   * @return the com interface that detects, or null for the default one
   * @throws OtxRuntimeException when the operand's value is not a com interface
   */
  public IComInterface getComInterface() throws OtxRuntimeException {
    // The true flag lets this operand be missing; in the node tests a run without it reaches the
    // channel source with a null VCI.
    return getTermValue(TAG_COM_INTERFACE, IComInterface.class, true);
  }

  /**
   * @return the detection options
   * @throws OtxRuntimeException when the operand has no String value
   */
  public String getOptionString() throws OtxRuntimeException {
    // With false the option string is required. An empty string still counts as a value and yields
    // an empty option map in the node tests.
    return getTermValue(TAG_OPTION_STRING, String.class, false);
  }
}
