// Stand-in for the OTX runtime: the Integer declaration, with its data type.
package com.teradyne.gradex.otx.term.integer;

import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.dataType.OtxDataType;

public class IntegerDeclaration {

  public static final IOtxDataType TYPE = new OtxDataType("Integer");
}
