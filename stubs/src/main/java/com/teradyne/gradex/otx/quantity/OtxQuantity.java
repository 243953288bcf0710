// Stand-in for the OTX runtime's quantity value: an OTX number that carries a quantity with its unit.
package com.teradyne.gradex.otx.quantity;

import com.teradyne.ds.quantity.Quantity;

public class OtxQuantity extends Number {

  private static final long serialVersionUID = 1L;

  private final transient Quantity quantity;

  public OtxQuantity(Quantity quantity) {
    this.quantity = quantity;
  }

  public Quantity getQuantity() {
    return quantity;
  }

  /** The nominal value in the quantity's own unit. */
  public Double getDisplayValue() {
    return Double.valueOf(quantity.getNominalValue().getAsNumber().doubleValue());
  }

  @Override
  public int intValue() {
    return getDisplayValue().intValue();
  }

  @Override
  public long longValue() {
    return getDisplayValue().longValue();
  }

  @Override
  public float floatValue() {
    return getDisplayValue().floatValue();
  }

  @Override
  public double doubleValue() {
    return getDisplayValue().doubleValue();
  }

  @Override
  public String toString() {
    return quantity.toString();
  }
}
