// Stand-in for the application's quantity: nominal, minimum and maximum in a unit, converted to other units.
package com.teradyne.ds.quantity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Quantity {

  private final UnitType unitType;
  private final double nominal;
  private final double minimum;
  private final double maximum;
  private final int precision;

  public Quantity(UnitType unitType, double nominal, double minimum, double maximum, int precision) {
    if (unitType == null) {
      throw new UnknownQuantityRuntimeException("A quantity needs a unit");
    }
    this.unitType = unitType;
    this.nominal = nominal;
    this.minimum = minimum;
    this.maximum = maximum;
    this.precision = precision;
  }

  public UnitType getUnitType() {
    return unitType;
  }

  public QuantityType getQuantityType() {
    return unitType.getQuantityType();
  }

  public QuantityValue getNominalValue() {
    return new QuantityValue(nominal);
  }

  public QuantityValue getMinimumValue() {
    return new QuantityValue(minimum);
  }

  public QuantityValue getMaximumValue() {
    return new QuantityValue(maximum);
  }

  public int getPrecision() {
    return precision;
  }

  /**
   * The same quantity in another unit of its type.
   *
   * @throws UnknownQuantityRuntimeException when the unit belongs to another quantity type
   */
  public Quantity getAsType(UnitType target) {
    if (target.getQuantityType() != getQuantityType()) {
      throw new UnknownQuantityRuntimeException("Cannot convert " + unitType + " (" + getQuantityType() + ") to "
          + target + " (" + target.getQuantityType() + ")");
    }
    return new Quantity(target, convert(nominal, target), convert(minimum, target), convert(maximum, target),
        precision);
  }

  private double convert(double value, UnitType target) {
    return target.fromBase(unitType.toBase(value));
  }

  /** The nominal value rounded to the precision, then the unit symbol, e.g. "36.0 km/h". */
  @Override
  public String toString() {
    String number = precision < 0 || Double.isNaN(nominal) || Double.isInfinite(nominal) ? String.valueOf(nominal)
        : BigDecimal.valueOf(nominal).setScale(precision, RoundingMode.HALF_UP).toPlainString();
    return number + " " + unitType.getName();
  }
}
