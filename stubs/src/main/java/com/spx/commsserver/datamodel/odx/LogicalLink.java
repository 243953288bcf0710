// Stand-in for the ODX data model: a logical link to an ECU, a Java bean.
package com.spx.commsserver.datamodel.odx;

public class LogicalLink {

  public LogicalLink() {
  }
}
