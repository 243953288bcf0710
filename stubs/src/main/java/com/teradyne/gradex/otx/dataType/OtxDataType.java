// Stand-in for the OTX runtime: a simple OTX data type known by its name, the TYPE of a declaration.
package com.teradyne.gradex.otx.dataType;

public final class OtxDataType implements IOtxDataType {

  private final String name;

  public OtxDataType(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
