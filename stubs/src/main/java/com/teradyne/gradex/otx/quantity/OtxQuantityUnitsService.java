// Stand-in for the OTX runtime's units service: holds the units folder the application installs.
package com.teradyne.gradex.otx.quantity;

public final class OtxQuantityUnitsService {

  private static volatile Object unitsFolder;

  private OtxQuantityUnitsService() {
  }

  /** The units folder (com.bosch.gradex.quantity.odx.IUnitsFolder), or null when none was installed. */
  @SuppressWarnings("unchecked")
  public static <T> T getUnitsFolder() {
    return (T) unitsFolder;
  }

  public static void setUnitsFolder(Object folder) {
    unitsFolder = folder;
  }
}
