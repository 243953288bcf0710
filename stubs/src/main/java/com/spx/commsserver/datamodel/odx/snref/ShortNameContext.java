// Stand-in for the ODX data model: the context in which short-name references are resolved.
package com.spx.commsserver.datamodel.odx.snref;

public class ShortNameContext {

  public ShortNameContext() {
  }
}
