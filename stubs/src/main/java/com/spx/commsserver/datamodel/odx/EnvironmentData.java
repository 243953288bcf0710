// Stand-in for the ODX data model: the environment data of DTCs, a Java bean.
package com.spx.commsserver.datamodel.odx;

public class EnvironmentData extends DopBase {

  public EnvironmentData() {
  }
}
