// Stand-in for the OTX runtime's list term base: a term whose executor yields a List, typed by its element type.
package com.teradyne.gradex.otx.term.list;

import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.dataType.OtxDataType;

public abstract class AbstractListTerm extends OtxNode {

  /**
   * @return the OTX data type of the term's value
   */
  public abstract IOtxDataType getDataType();

  /**
   * @return the OTX data type of a list of the given element type
   */
  protected IOtxDataType getListValueType(IOtxDataType elementType) {
    return new OtxDataType("List<" + elementType.getName() + ">");
  }
}
