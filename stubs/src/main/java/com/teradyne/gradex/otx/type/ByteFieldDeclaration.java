// Stand-in for the OTX runtime: the ByteField declaration, with its data type.
package com.teradyne.gradex.otx.type;

import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.dataType.OtxDataType;

public class ByteFieldDeclaration {

  public static final IOtxDataType TYPE = new OtxDataType("ByteField");
}
