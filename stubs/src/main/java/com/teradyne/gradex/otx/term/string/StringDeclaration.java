// Stand-in for the OTX runtime: the String declaration, with its data type.
package com.teradyne.gradex.otx.term.string;

import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.dataType.OtxDataType;

public class StringDeclaration {

  public static final IOtxDataType TYPE = new OtxDataType("String");
}
