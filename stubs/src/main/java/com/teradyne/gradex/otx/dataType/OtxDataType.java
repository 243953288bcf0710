// Stand-in for the OTX runtime's data type value: an OTX type known by its name.
package com.teradyne.gradex.otx.dataType;

import java.util.Objects;

public final class OtxDataType implements IOtxDataType {

  private final String name;

  public OtxDataType(String name) {
    this.name = Objects.requireNonNull(name);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof IOtxDataType && name.equals(((IOtxDataType) other).getName());
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
