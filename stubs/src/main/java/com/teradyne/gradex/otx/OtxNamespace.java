// Stand-in for the OTX runtime's namespace: an OTX extension's namespace URI with its prefix (only the prefix is kept).
package com.teradyne.gradex.otx;

public class OtxNamespace {

  private final String prefix;

  public OtxNamespace(String uri, String prefix) {
    this.prefix = prefix;
  }

  public String getPrefix() {
    return prefix;
  }
}
