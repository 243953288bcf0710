// Stand-in for the ODX data model: a parameter of a request or response, a Java bean with its short name.
package com.spx.commsserver.datamodel.odx;

public class Parameter {

  private String shortname;

  public Parameter() {
  }

  public String getShortname() {
    return shortname;
  }

  public void setShortname(String shortname) {
    this.shortname = shortname;
  }
}
