// Stand-in for the application's unit type: a unit of a quantity type, converting linearly through the base unit.
package com.teradyne.ds.quantity;

public class UnitType {

  private final QuantityType quantityType;
  private final String name;
  private final double factor;
  private final double offset;

  public UnitType(QuantityType quantityType, String name, double factor, double offset) {
    if (factor == 0.0) {
      throw new IllegalArgumentException("Unit " + name + " has factor 0");
    }
    this.quantityType = quantityType;
    this.name = name;
    this.factor = factor;
    this.offset = offset;
    quantityType.addUnitType(this);
  }

  public QuantityType getQuantityType() {
    return quantityType;
  }

  /** The unit's symbol, e.g. km/h. */
  public String getName() {
    return name;
  }

  public double getFactor() {
    return factor;
  }

  public double getOffset() {
    return offset;
  }

  public double toBase(double value) {
    return value * factor + offset;
  }

  public double fromBase(double baseValue) {
    return (baseValue - offset) / factor;
  }

  @Override
  public String toString() {
    return name;
  }
}
