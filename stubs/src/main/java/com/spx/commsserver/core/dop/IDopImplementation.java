// Stand-in for the comms server's DOP implementation: converts values of a data object property.
package com.spx.commsserver.core.dop;

import com.spx.commsserver.api.exception.CommsServerException;

public interface IDopImplementation {

  /**
   * The value as a value of the DOP's physical type: text is parsed, numbers take the type's Java type and byte
   * arrays become int arrays.
   */
  Object getPhysicalValueInDopType(Object value) throws CommsServerException;
}
