// Stand-in for the application's quantity support: creates quantities in a unit.
package com.teradyne.ds.quantity;

import java.math.BigDecimal;

public final class QuantitySupport {

  private QuantitySupport() {
  }

  /**
   * Creates a quantity of the nominal value; the stand-in's quantities keep no minimum and maximum.
   *
   * @param option the creation option (see QuantityOptions); the stand-in's quantities are all created alike
   * @param roundToPrecision when true the nominal value is rounded to the precision
   * @throws UnknownQuantityRuntimeException when no unit is given
   */
  public static Quantity createQuantity(UnitType unitType, double nominal, double minimum, double maximum,
      int precision, int option, boolean roundToPrecision) {
    BigDecimal rounded = roundToPrecision ? Quantity.round(nominal, precision) : null;
    return new Quantity(unitType, rounded == null ? nominal : rounded.doubleValue(), precision);
  }
}
