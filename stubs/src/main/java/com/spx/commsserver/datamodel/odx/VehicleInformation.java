// Stand-in for the ODX data model: a vehicle of a project, a Java bean with its short name.
package com.spx.commsserver.datamodel.odx;

public class VehicleInformation {

  private String shortname;

  public VehicleInformation() {
  }

  public String getShortname() {
    return shortname;
  }

  public void setShortname(String shortname) {
    this.shortname = shortname;
  }
}
