// Stand-in for the OTX runtime's node base (terms and actions): schema type, namespace, operands and their values.
package com.teradyne.gradex.otx;

import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.gradex.otx.term.Operand;

import java.util.Arrays;

public abstract class OtxNode extends GrAtom {

  private static final Operand[] NO_OPERANDS = {};

  /**
   * @return the node's element name in its OTX schema
   */
  public abstract String getSchemaType();

  /**
   * @return whether the node belongs to the schema with the given extended schema id
   */
  public abstract boolean inSchema(int i_ExtendedSchemaID);

  /**
   * @return the prefix of the node's namespace
   */
  public abstract String getNamespacePrefix();

  /**
   * @return the operands the node reads; none unless a node says otherwise
   */
  public Operand[] getOperands() {
    return NO_OPERANDS;
  }

  /**
   * Reads the value given for one of the node's operands (kept in the nucleus under the tag).
   *
   * @param tag the operand's tag
   * @param type the type the value must have
   * @param optional whether the operand may be left without a value (then null is returned)
   * @return the operand's value
   * @throws OtxRuntimeException when the tag is not an operand of the node, a required value is
   *           missing or the value has another type
   */
  protected <T> T getTermValue(String tag, Class<T> type, boolean optional) throws OtxRuntimeException {
    if (Arrays.stream(getOperands()).noneMatch(operand -> operand.getTag().equals(tag))) {
      throw new OtxRuntimeException(this, getSchemaType() + " has no operand " + tag);
    }
    Object value = getNucleus().getValue(tag);
    if (value == null) {
      if (optional) {
        return null;
      }
      throw new OtxRuntimeException(this, "Operand " + tag + " of " + getSchemaType() + " has no value");
    }
    if (!type.isInstance(value)) {
      throw new OtxRuntimeException(this, "Operand " + tag + " of " + getSchemaType() + " is a "
          + value.getClass().getSimpleName() + ", not a " + type.getSimpleName());
    }
    return type.cast(value);
  }
}
