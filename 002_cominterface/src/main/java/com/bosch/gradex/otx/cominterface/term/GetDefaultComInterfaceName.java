/*
 * Describes the OTX String term that returns the name of the default com interface. It takes no
 * operands, so all it needs comes from the runtime when the executor evaluates it. An empty
 * default name ends in a no-default exception in the node tests.
 */
package com.bosch.gradex.otx.cominterface.term;

import com.bosch.gradex.otx.cominterface.Constants;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.gradex.otx.term.Operand;
import com.teradyne.gradex.otx.term.string.AbstractStringTerm;
import com.teradyne.gradex.otx.term.string.AbstractStringTermNucleus;

/**
 * Term Realisation: GetDefaultComInterfaceName<br>
 * Type: String<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface<br>
 * <br>
 * Operands: None<br>
 */
public class GetDefaultComInterfaceName extends AbstractStringTerm {

  public static final String SCHEMA_TYPE = "GetDefaultComInterfaceName";

  /**
   * An empty array rather than null, so code that walks the operands simply finds none.
   */
  private static final Operand[] OPERANDS = {};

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
  public Class<? extends String> getType() {
    return String.class;
  }

  @Override
  protected Nucleus createNucleus() {
    return new AbstractStringTermNucleus();
  }
}
