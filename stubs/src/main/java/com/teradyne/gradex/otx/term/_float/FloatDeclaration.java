// Stand-in for the OTX runtime: the Float declaration, with its data type.
package com.teradyne.gradex.otx.term._float;

import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.dataType.OtxDataType;

public class FloatDeclaration {

  public static final IOtxDataType TYPE = new OtxDataType("Float");
}
