// Stand-in for the OTX runtime: an OTX data type.
package com.teradyne.gradex.otx.dataType;

public interface IOtxDataType {
}
