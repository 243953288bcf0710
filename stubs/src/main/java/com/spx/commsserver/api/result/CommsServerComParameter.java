// Stand-in for the comms server's com parameter value: a simple value of a type, or a complex parameter.
package com.spx.commsserver.api.result;

import com.spx.commsserver.api.ComParamType;
import com.spx.commsserver.api.IComParam;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.exception.CommsServerTypeMismatchException;
import com.spx.commsserver.datamodel.odx.ComParam;

public class CommsServerComParameter extends BaseCommsServerParameter<IComParam> implements IComParam {

  private final ComParamType type;

  public CommsServerComParameter(String shortname, ComParamType type, Object value) {
    super(shortname);
    this.type = type;
    this.value = value;
  }

  /**
   * Creates a com parameter named after the definition, typed by its value (null makes it complex).
   */
  public static CommsServerComParameter createWithValue(ComParam comParam, Object value) throws CommsServerException {
    return new CommsServerComParameter(comParam.getShortname(), typeOf(value), value);
  }

  private static ComParamType typeOf(Object value) throws CommsServerException {
    if (value == null) {
      return ComParamType.COMPLEX;
    } else if (value instanceof Float || value instanceof Double) {
      return ComParamType.FLOAT;
    } else if (value instanceof Number) {
      return ComParamType.INTEGER;
    } else if (value instanceof String) {
      return ComParamType.STRING;
    } else if (value instanceof byte[] || value instanceof int[]) {
      return ComParamType.BYTEFIELD;
    }
    throw new CommsServerTypeMismatchException("Unsupported com parameter value type " + value.getClass().getName());
  }

  @Override
  public ComParamType getType() {
    return type;
  }

  @Override
  public boolean isComplex() {
    return type == ComParamType.COMPLEX;
  }

  /**
   * Sets the value, converted to the parameter's type; a value that does not fit the type is refused.
   */
  @Override
  public void setPhysicalValue(Object newValue) throws CommsServerException {
    Object converted;
    switch (type) {
      case INTEGER:
        converted = toNumber(newValue, true);
        break;
      case FLOAT:
        converted = toNumber(newValue, false);
        break;
      case STRING:
        converted = String.valueOf(newValue);
        break;
      case BYTEFIELD:
        if (!(newValue instanceof byte[] || newValue instanceof int[])) {
          throw new CommsServerTypeMismatchException("Com parameter " + getShortname() + " expects a byte field");
        }
        converted = newValue;
        break;
      default:
        throw new CommsServerTypeMismatchException("Com parameter " + getShortname() + " is complex and has no value");
    }
    value = converted;
  }

  private Number toNumber(Object newValue, boolean integer) throws CommsServerException {
    try {
      if (newValue instanceof Number) {
        Number number = (Number) newValue;
        return integer ? (Number) Long.valueOf(number.longValue()) : (Number) Double.valueOf(number.doubleValue());
      }
      if (newValue instanceof String) {
        String text = ((String) newValue).trim();
        return integer ? (Number) Long.decode(text) : (Number) Double.valueOf(text);
      }
    } catch (NumberFormatException e) {
      // reported as a type mismatch below
    }
    throw new CommsServerTypeMismatchException("Com parameter " + getShortname() + " expects a "
        + (integer ? "integer" : "float") + " value, not " + newValue);
  }
}
