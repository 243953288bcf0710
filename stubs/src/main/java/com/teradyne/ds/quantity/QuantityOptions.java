// Stand-in for the application's quantity options: default precision and creation option from settings.
package com.teradyne.ds.quantity;

import com.teradyne.ds.properties.PropertyManager;

public final class QuantityOptions {

  private QuantityOptions() {
  }

  public static int getDefaultQuantityPrecision() {
    return PropertyManager.getIntProperty("quantity.precision", 2);
  }

  public static int getCreateQuantityOption() {
    return PropertyManager.getIntProperty("quantity.createOption", 0);
  }
}
