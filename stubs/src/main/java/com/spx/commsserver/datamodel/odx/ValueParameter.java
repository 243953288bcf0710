// Stand-in for the ODX data model: a value parameter, a Java bean holding the DOP it refers to.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

public class ValueParameter extends Parameter {

  private DopBase dop;

  public ValueParameter() {
  }

  /**
   * @return the DOP this parameter holds; the bean keeps the DOP itself, so the context is not
   *         needed to resolve it
   */
  public DopBase getDop(ShortNameContext context) {
    return dop;
  }

  public void setDop(DopBase dop) {
    this.dop = dop;
  }
}
