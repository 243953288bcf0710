package com.bosch.gradex.otx.cominterface;

import com.teradyne.gradex.otx.OtxConstants;
import com.teradyne.gradex.otx.OtxNamespace;

/**
 * Namespace and group of the ComInterface nodes.
 */
public class Constants {

  private Constants() {
  }

  public static final String PREFIX_COMINTERFACE = "comi";

  /**
   * Every element in this bundle reports this prefix, so it must stay paired with this namespace
   * URI.
   */
  public static final OtxNamespace NAMESPACE =
      new OtxNamespace("http://iso.org/OTX/1.0.0/ComInterface", PREFIX_COMINTERFACE);

  public static final String GROUP_COMINTERFACE = OtxConstants.GROUP_PREFIX + "ComInterface";

  /**
   * The extended schema ID of the ComInterface extension; the nodes of this bundle are in no other
   * schema.
   */
  public static final int EXTENDED_SCHEMA_ID = 8;
}
