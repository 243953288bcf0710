// Stand-in for the application's quantity support: creates quantities in a unit.
package com.teradyne.ds.quantity;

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
    if (unitType == null) {
      throw new UnknownQuantityRuntimeException("No unit for quantity " + nominal);
    }
    if (roundToPrecision && precision >= 0) {
      nominal = round(nominal, precision);
    }
    return new Quantity(unitType, nominal, precision);
  }

  private static double round(double value, int precision) {
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return value;
    }
    return java.math.BigDecimal.valueOf(value).setScale(precision, java.math.RoundingMode.HALF_UP).doubleValue();
  }
}
