// Stand-in for the ODX data model: an ECU base variant, a Java bean with its short name.
package com.spx.commsserver.datamodel.odx;

public class BaseVariant {

  private String shortname;

  public BaseVariant() {
  }

  public String getShortname() {
    return shortname;
  }

  public void setShortname(String shortname) {
    this.shortname = shortname;
  }
}
