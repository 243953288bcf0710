// Stand-in for the application's quantity type (length, speed...): a name and its units, one of them the base.
package com.teradyne.ds.quantity;

import java.util.ArrayList;
import java.util.List;

public class QuantityType {

  private final String name;
  private final List<UnitType> unitTypes = new ArrayList<>();

  public QuantityType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** The unit whose factor is 1 and offset 0, in which the type's conversions meet. */
  public UnitType getBaseUnitType() {
    for (UnitType unitType : unitTypes) {
      if (unitType.getFactor() == 1.0 && unitType.getOffset() == 0.0) {
        return unitType;
      }
    }
    throw new UnknownQuantityRuntimeException("Quantity type " + name + " has no base unit");
  }

  void addUnitType(UnitType unitType) {
    unitTypes.add(unitType);
  }

  @Override
  public String toString() {
    return name;
  }
}
