// Stand-in for the OTX runtime's namespace: an OTX extension's namespace URI with its prefix.
package com.teradyne.gradex.otx;

public class OtxNamespace {

  private final String uri;
  private final String prefix;

  public OtxNamespace(String uri, String prefix) {
    this.uri = uri;
    this.prefix = prefix;
  }

  public String getUri() {
    return uri;
  }

  public String getPrefix() {
    return prefix;
  }
}
