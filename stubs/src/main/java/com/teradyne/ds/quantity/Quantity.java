// Stand-in for the application's quantity: a nominal value in a unit with a display precision, converted to other units.
package com.teradyne.ds.quantity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Quantity {

  private final UnitType unitType;
  private final double nominal;
  private final int precision;

  public Quantity(UnitType unitType, double nominal, int precision) {
    if (unitType == null) {
      throw new UnknownQuantityRuntimeException("A quantity needs a unit");
    }
    this.unitType = unitType;
    this.nominal = nominal;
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
    return new Quantity(target, target.fromBase(unitType.toBase(nominal)), precision);
  }

  /** The nominal value rounded to the precision, then the unit symbol, e.g. "36.0 km/h". */
  @Override
  public String toString() {
    BigDecimal rounded = round(nominal, precision);
    return (rounded == null ? String.valueOf(nominal) : rounded.toPlainString()) + " " + unitType.getName();
  }

  /** The value rounded half up to the precision; null when it cannot be (not finite, or a negative precision). */
  static BigDecimal round(double value, int precision) {
    return precision < 0 || Double.isNaN(value) || Double.isInfinite(value) ? null
        : BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP);
  }
}
