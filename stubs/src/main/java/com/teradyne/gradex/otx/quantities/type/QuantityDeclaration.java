// Stand-in for the OTX runtime: the Quantity declaration, with its data type.
package com.teradyne.gradex.otx.quantities.type;

import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.dataType.OtxDataType;

public class QuantityDeclaration {

  public static final IOtxDataType TYPE = new OtxDataType("Quantity");
}
