// Stand-in for the ODX data model: a diagnostic trouble code, a Java bean with its names.
package com.spx.commsserver.datamodel.odx;

public class Dtc {

  private String shortname;
  private String longname;
  private String longnameTextId;

  public Dtc() {
  }

  public String getShortname() {
    return shortname;
  }

  public void setShortname(String shortname) {
    this.shortname = shortname;
  }

  public String getLongname() {
    return longname;
  }

  public void setLongname(String longname) {
    this.longname = longname;
  }

  public String getLongnameTextId() {
    return longnameTextId;
  }

  public void setLongnameTextId(String longnameTextId) {
    this.longnameTextId = longnameTextId;
  }
}
