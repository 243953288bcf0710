// Stand-in for the OTX runtime's data type: an OTX type (String, Integer, List<String>...), equal by name.
package com.teradyne.gradex.otx.dataType;

public interface IOtxDataType {

  /**
   * @return the OTX name of the type
   */
  String getName();
}
