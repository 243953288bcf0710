// Stand-in for the application's quantity value: one number of a quantity (nominal, minimum or maximum).
package com.teradyne.ds.quantity;

public class QuantityValue {

  private final double value;

  public QuantityValue(double value) {
    this.value = value;
  }

  public Number getAsNumber() {
    return Double.valueOf(value);
  }
}
