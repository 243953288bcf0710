// Stand-in for the ODX data model: a coded-constant parameter, a Java bean.
package com.spx.commsserver.datamodel.odx;

public class CodedConstParameter extends Parameter {

  public CodedConstParameter() {
  }
}
