// Stand-in for the OTX runtime's constants: the prefix of the palette groups that nodes register in.
package com.teradyne.gradex.otx;

public final class OtxConstants {

  /** Prefix of a node group name; the extension's own group name follows it. */
  public static final String GROUP_PREFIX = "OTX/";

  private OtxConstants() {
  }
}
