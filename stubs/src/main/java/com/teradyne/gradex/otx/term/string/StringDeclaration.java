// Stand-in for the OTX runtime's String declaration: holds the OTX data type String.
package com.teradyne.gradex.otx.term.string;

import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.dataType.OtxDataType;

public class StringDeclaration {

  /** The OTX data type String. */
  public static final IOtxDataType TYPE = new OtxDataType("String");
}
