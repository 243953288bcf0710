/*
 * Holds the namespace prefix and extended schema id shared by every ComInterface node, so all of
 * them write the same prefix and answer inSchema alike.
 */
package com.bosch.gradex.otx.cominterface;

/**
 * Namespace prefix and schema of the ComInterface nodes (namespace
 * http://iso.org/OTX/1.0.0/ComInterface).
 */
public class Constants {

  private Constants() {
  }

  public static final String PREFIX_COMINTERFACE = "comi";

  /**
   * The extended schema ID of the ComInterface extension; the nodes of this bundle are in no other
   * schema.
   */
  public static final int EXTENDED_SCHEMA_ID = 8;
}
