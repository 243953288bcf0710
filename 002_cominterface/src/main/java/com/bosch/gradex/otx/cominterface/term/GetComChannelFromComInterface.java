/*
 * Declares the term that yields a com channel for an ECU reached through a given com interface. It
 * lists four operands in a fixed order and gives a typed getter for each. The first two getters
 * are required and throw when unset, while the last two are optional and give null instead. The
 * node belongs to the ComInterface extended schema and prefix, and uses a plain Nucleus.
 */
package com.bosch.gradex.otx.cominterface.term;

import com.bosch.gradex.otx.cominterface.Constants;
import com.bosch.gradex.otx.cominterface.IComInterface;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.Operand;
import com.teradyne.gradex.otx.term.string.StringTerm;

/**
 * Term Realisation: GetComChannelFromComInterface<br>
 * Type: ComChannel<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands:<br>
 * 1. {@link IComInterface comInterface}<br>
 * 2. {@link String identifier} (ECU name, or domain:ECU name)<br>
 * 3. {@link String ecuVariantName} (optional)<br>
 * 4. {@link Boolean performVariantSelection} (optional: without it no variant selection)<br>
 */
public class GetComChannelFromComInterface extends OtxNode {

  public static final String SCHEMA_TYPE = "GetComChannelFromComInterface";
  /** Operand (com interface) */
  private static final String TAG_COM_INTERFACE = "comInterface";
  /** Operand (ECU, optionally prefixed with its domain) */
  private static final String TAG_IDENTIFIER = "identifier";
  /** Operand (ECU variant) */
  private static final String TAG_ECU_VARIANT_NAME = "ecuVariantName";
  /** Operand (variant selection) */
  private static final String TAG_PERFORM_VARIANT_SELECTION = "performVariantSelection";

  /**
   * The first operand takes an IComInterface value directly, not a variable as in
   * ComInterfaceAction. The order of the entries matches the operand order documented above.
   */
  private static final Operand[] OPERANDS = {
      new Operand(TAG_COM_INTERFACE, TAG_COM_INTERFACE, IComInterface.class),
      new Operand(TAG_IDENTIFIER, TAG_IDENTIFIER, StringTerm.class),
      new Operand(TAG_ECU_VARIANT_NAME, TAG_ECU_VARIANT_NAME, StringTerm.class),
      new Operand(TAG_PERFORM_VARIANT_SELECTION, TAG_PERFORM_VARIANT_SELECTION, Boolean.class),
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
    // A plain Nucleus, unlike the list nucleus of GetComInterfaceNameList.
    return new Nucleus();
  }

  /**
   * @return the com interface through which the channel is opened
   * @throws OtxRuntimeException when the operand has no com interface value
   */
  public IComInterface getComInterface() throws OtxRuntimeException {
    // Required: an unset operand throws rather than giving null.
    return getTermValue(TAG_COM_INTERFACE, IComInterface.class, false);
  }

  /**
   * @return the ECU name, or domain:ECU name
   * @throws OtxRuntimeException when the operand has no String value
   */
  public String getIdentifierOperand() throws OtxRuntimeException {
    // The string is returned as given, so splitting a "domain:ECU" form into its parts falls to
    // the caller.
    return getTermValue(TAG_IDENTIFIER, String.class, false);
  }

  /**
   * @return the ECU variant to select, or null
   * @throws OtxRuntimeException when the operand's value is not a String
   */
  public String getEcuVariantName() throws OtxRuntimeException {
    // The true flag allows absence, so an unset operand gives null and not an exception.
    return getTermValue(TAG_ECU_VARIANT_NAME, String.class, true);
  }

  /**
   * @return whether the variant is identified and selected, or null when not given
   * @throws OtxRuntimeException when the operand's value is not a Boolean
   */
  public Boolean getPerformVariantSelection() throws OtxRuntimeException {
    // A Boolean rather than a boolean keeps null apart from false. Per the class comment, null
    // means no variant selection is done.
    return getTermValue(TAG_PERFORM_VARIANT_SELECTION, Boolean.class, true);
  }
}
