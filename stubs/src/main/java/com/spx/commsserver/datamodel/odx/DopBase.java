// Stand-in for the ODX data model: the base of the data object properties, a Java bean with its short name.
package com.spx.commsserver.datamodel.odx;

public class DopBase {

  private String shortname;

  public DopBase() {
  }

  public String getShortname() {
    return shortname;
  }

  public void setShortname(String shortname) {
    this.shortname = shortname;
  }
}
