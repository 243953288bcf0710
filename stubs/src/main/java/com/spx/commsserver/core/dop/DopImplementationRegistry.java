// Stand-in for the comms server's DOP implementation registry: the implementation converting a DOP's values.
package com.spx.commsserver.core.dop;

import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.Parameter;

public final class DopImplementationRegistry {

  private DopImplementationRegistry() {
  }

  /**
   * The implementation for a DOP; only simple DOPs (Dop) have one.
   *
   * @param parameter the parameter the DOP belongs to, may be null
   * @throws DopException for another kind of DOP or none
   */
  public static IDopImplementation getDopResultCreator(DopBase dop, Parameter parameter) throws DopException {
    if (dop instanceof Dop) {
      return new SimpleDopImplementation((Dop) dop);
    }
    throw new DopException("No DOP implementation for " + (dop == null ? "a missing DOP" : dop));
  }
}
