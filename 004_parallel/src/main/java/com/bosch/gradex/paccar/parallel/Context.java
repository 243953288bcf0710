package com.bosch.gradex.paccar.parallel;

/**
 * Enumeration of contexts for which parallel executor counts are stored.
 */
public enum Context {

  HEALTHCHECK("Vehicle Check", "VehicleCheck"), SW_UPDATE("Vehicle SW Update", "SoftwareUpdate");

  private final String displayName;
  private final String otxIdentifier;

  Context(String displayName, String otxIdentifier) {
    this.displayName = displayName;
    this.otxIdentifier = otxIdentifier;
  }

  /**
   * Prints the display name, e.g. HEALTHCHECK shows as "Vehicle Check"; use name() for the
   * constant name.
   */
  @Override
  public String toString() {
    return displayName;
  }

  /**
   * @return the OTX identifier for this context.
   */
  public String getOtxIdentifier() {
    return otxIdentifier;
  }
}
