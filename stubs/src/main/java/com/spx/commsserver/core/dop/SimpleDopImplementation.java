// Stand-in for the comms server's simple DOP implementation: inverts the compu method and codes values as bytes.
package com.spx.commsserver.core.dop;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.exception.CommsServerOutOfBoundsException;
import com.spx.commsserver.api.exception.CommsServerTypeMismatchException;
import com.spx.commsserver.core.compumethod.CompuMethodException;
import com.spx.commsserver.core.compumethod.CompuMethodUtilities;
import com.spx.commsserver.core.utils.ByteUtilities;
import com.spx.commsserver.core.utils.ParameterUtilities;
import com.spx.commsserver.datamodel.odx.CompuCategory;
import com.spx.commsserver.datamodel.odx.CompuMethod;
import com.spx.commsserver.datamodel.odx.CompuScale;
import com.spx.commsserver.datamodel.odx.Constraint;
import com.spx.commsserver.datamodel.odx.DataType;
import com.spx.commsserver.datamodel.odx.DiagCodedType;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.Limit;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SimpleDopImplementation implements IDopImplementation {

  private final Dop dop;

  public SimpleDopImplementation(Dop dop) {
    this.dop = dop;
  }

  private DataType physicalType() {
    return dop.getPhysicalType() != null ? dop.getPhysicalType() : codedType();
  }

  private DataType codedType() {
    return baseType(dop.getDiagCodedType());
  }

  /** The base data type of a diag coded type; A_UINT32 when none is given. */
  public static DataType baseType(DiagCodedType codedType) {
    return codedType == null || codedType.getBaseDataType() == null ? DataType.A_UINT32 : codedType.getBaseDataType();
  }

  /** Floats come as Double, as ParameterUtilities parses them, so that values compare with parsed ones. */
  @Override
  public Object getPhysicalValueInDopType(Object value) throws CommsServerException {
    Object result = toType(value, physicalType(), dop.getShortname());
    return result instanceof Float ? Double.valueOf(((Float) result).doubleValue()) : result;
  }

  public Dop getDop() {
    return dop;
  }

  /**
   * The value a parameter of this DOP has when nothing gives one: the first text of a text table, the physical
   * value of coded 0 (or 0 when that is in no scale), an empty string or byte field.
   */
  public Object getDefaultPhysicalValue() throws CommsServerException {
    CompuMethod compu = dop.getCompuMethodInternalToPhys();
    if (compu != null && compu.getCategory() == CompuCategory.TEXTTABLE) {
      for (CompuScale scale : compu.getScales()) {
        if (scale.getCompuConst() != null && scale.getCompuConst().getStringValue() != null) {
          return scale.getCompuConst().getStringValue();
        }
      }
    }
    switch (physicalType()) {
      case A_BYTEFIELD:
        return new int[0];
      case A_ASCIISTRING:
      case A_UTF8STRING:
      case A_UNICODE2STRING:
        return "";
      default:
        Object zero = toType(Long.valueOf(0), codedType(), dop.getShortname());
        try {
          Object physical = compu == null ? zero
              : CompuMethodUtilities.getCompuMethod(compu).apply(zero, codedType(), physicalType());
          return toType(physical, physicalType(), dop.getShortname());
        } catch (CompuMethodException | CommsServerException e) {
          return toType(Long.valueOf(0), physicalType(), dop.getShortname());
        }
    }
  }

  /** The coded value of a physical value, checked against the physical and internal constraints. */
  public Object toCoded(Object physical) throws CommsServerException {
    Object value = toType(physical, physicalType(), dop.getShortname());
    checkConstraint(dop.getPhysicalConstraint(), value, "physical");
    CompuMethod compu = dop.getCompuMethodInternalToPhys();
    CompuCategory category = compu == null || compu.getCategory() == null ? CompuCategory.IDENTICAL
        : compu.getCategory();
    Object coded;
    switch (category) {
      case LINEAR:
      case SCALE_LINEAR:
        coded = null;
        for (CompuScale scale : compu.getScales()) {
          double x = inverseLinear(scale, number(value));
          if (category == CompuCategory.LINEAR || inScale(scale, x)) {
            coded = toType(Double.valueOf(x), codedType(), dop.getShortname());
            break;
          }
        }
        if (coded == null) {
          throw new CommsServerOutOfBoundsException("Value " + physical + " of " + dop.getShortname()
              + " is in no compu scale");
        }
        break;
      case TEXTTABLE:
        coded = null;
        for (CompuScale scale : compu.getScales()) {
          if (scale.getCompuConst() != null && value.equals(scale.getCompuConst().getStringValue())) {
            coded = toType(scale.getLowerLimit().getValue(), codedType(), dop.getShortname());
            break;
          }
        }
        if (coded == null) {
          throw new CommsServerOutOfBoundsException("Value " + physical + " is not in the text table of "
              + dop.getShortname());
        }
        break;
      default:
        coded = toType(value, codedType(), dop.getShortname());
        break;
    }
    checkConstraint(dop.getInternalConstraint(), coded, "internal");
    return coded;
  }

  /** The bytes of a coded value after the diag coded type. */
  public byte[] encode(Object coded) throws CommsServerException {
    return encode(coded, dop.getDiagCodedType(), dop.getShortname());
  }

  /**
   * The bytes of a coded value: integers big-endian in the bit length (32 when none is given), floats in IEEE 754,
   * strings in their encoding and byte fields as they are.
   */
  public static byte[] encode(Object coded, DiagCodedType codedType, String name) throws CommsServerException {
    DataType type = baseType(codedType);
    Integer bitLength = codedType == null ? null : codedType.getBitLength();
    Object value = toType(coded, type, name);
    switch (type) {
      case A_INT32:
      case A_UINT32: {
        int bits = bitLength == null ? 32 : bitLength;
        long v = (Long) value;
        long min = type == DataType.A_UINT32 ? 0 : -(1L << (bits - 1));
        long max = type == DataType.A_UINT32 ? (1L << bits) - 1 : (1L << (bits - 1)) - 1;
        if (v < min || v > max) {
          throw new CommsServerOutOfBoundsException("Coded value " + v + " of " + name + " does not fit in " + bits
              + " bits");
        }
        return ByteUtilities.toBigEndian(v, (bits + 7) / 8);
      }
      case A_FLOAT32:
        return ByteUtilities.toBigEndian(Float.floatToIntBits((Float) value), 4);
      case A_FLOAT64:
        return ByteUtilities.toBigEndian(Double.doubleToLongBits((Double) value), 8);
      case A_BYTEFIELD:
        return checkLength(ByteUtilities.toByteArray((int[]) value), codedType, name);
      default:
        return checkLength(((String) value).getBytes(charset(type)), codedType, name);
    }
  }

  private static Charset charset(DataType type) {
    switch (type) {
      case A_ASCIISTRING:
        return StandardCharsets.ISO_8859_1;
      case A_UNICODE2STRING:
        return StandardCharsets.UTF_16BE;
      default:
        return StandardCharsets.UTF_8;
    }
  }

  /** A standard-length string or byte field is padded with zero bytes; a longer one, or one out of min-max, fails. */
  private static byte[] checkLength(byte[] bytes, DiagCodedType codedType, String name) throws CommsServerException {
    if (codedType == null) {
      return bytes;
    }
    if (codedType.getBitLength() != null) {
      int length = codedType.getBitLength() / 8;
      if (bytes.length > length) {
        throw new CommsServerOutOfBoundsException("Value of " + name + " is longer than " + length + " bytes");
      }
      byte[] padded = new byte[length];
      System.arraycopy(bytes, 0, padded, 0, bytes.length);
      return padded;
    }
    if ((codedType.getMaxLength() != null && bytes.length > codedType.getMaxLength())
        || (codedType.getMinLength() != null && bytes.length < codedType.getMinLength())) {
      throw new CommsServerOutOfBoundsException("Length " + bytes.length + " of " + name + " is out of range");
    }
    return bytes;
  }

  /**
   * A value as a value of an ODX data type (Long, Float, Double, String or int[]).
   *
   * @throws CommsServerTypeMismatchException when the value cannot be one
   */
  public static Object toType(Object value, DataType type, String name) throws CommsServerException {
    if (value instanceof byte[]) {
      value = ByteUtilities.toIntArray((byte[]) value);
    }
    if (value instanceof String && type != DataType.A_ASCIISTRING && type != DataType.A_UTF8STRING
        && type != DataType.A_UNICODE2STRING) {
      try {
        value = ParameterUtilities.getValueFromString((String) value, type);
      } catch (CommsServerException | RuntimeException e) {
        throw new CommsServerTypeMismatchException("Value '" + value + "' of " + name + " is not of type " + type);
      }
    }
    switch (type) {
      case A_INT32:
      case A_UINT32:
        if (value instanceof Number) {
          double d = ((Number) value).doubleValue();
          return Long.valueOf(value instanceof Float || value instanceof Double ? Math.round(d)
              : ((Number) value).longValue());
        }
        break;
      case A_FLOAT32:
        if (value instanceof Number) {
          return Float.valueOf(((Number) value).floatValue());
        }
        break;
      case A_FLOAT64:
        if (value instanceof Number) {
          return Double.valueOf(((Number) value).doubleValue());
        }
        break;
      case A_BYTEFIELD:
        if (value instanceof int[]) {
          return value;
        }
        break;
      default:
        if (value instanceof String) {
          return value;
        }
        break;
    }
    throw new CommsServerTypeMismatchException("Value '" + value + "' of " + name + " is not of type " + type);
  }

  private double number(Object value) throws CommsServerException {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    throw new CommsServerTypeMismatchException("Value '" + value + "' of " + dop.getShortname() + " is no number");
  }

  private double inverseLinear(CompuScale scale, double y) throws CommsServerException {
    List<Double> num = scale.getNumerators();
    List<Double> den = scale.getDenominators();
    double offset = num.size() > 0 ? num.get(0) : 0.0;
    double factor = num.size() > 1 ? num.get(1) : 1.0;
    double divisor = den.isEmpty() ? 1.0 : den.get(0);
    if (factor == 0.0) {
      throw new DopException("Compu scale of " + dop.getShortname() + " cannot be inverted");
    }
    return (y * divisor - offset) / factor;
  }

  /** A scale covers its lower to upper limit; a scale with only a lower limit covers that value alone. */
  private static boolean inScale(CompuScale scale, double x) {
    Limit lower = scale.getLowerLimit();
    Limit upper = scale.getUpperLimit();
    if (lower != null && upper == null && lower.getValue() != null) {
      return Double.parseDouble(lower.getValue().trim()) == x;
    }
    return CompuMethodUtilities.inLimits(x, lower, upper);
  }

  private void checkConstraint(Constraint constraint, Object value, String kind) throws CommsServerException {
    if (constraint == null || !(value instanceof Number)) {
      return;
    }
    if (!CompuMethodUtilities.inLimits(((Number) value).doubleValue(), constraint.getLowerLimit(),
        constraint.getUpperLimit())) {
      throw new CommsServerOutOfBoundsException("Value " + value + " of " + dop.getShortname() + " is outside its "
          + kind + " constraint");
    }
  }
}
