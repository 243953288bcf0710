/*
 * Returns the name of the default communication interface from the UCL channel source. It fails
 * with an OTX exception when no source is found or when the name is null or empty.
 */
package com.bosch.gradex.otx.cominterface.term.execute;

import com.bosch.gradex.otx.cominterface.exception.OtxNoDefaultComInterfaceException;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

public class GetDefaultComInterfaceNameExecutor extends AbstractTermExecutor {

  /**
   * Method to execute the term.
   *
   * @return A String representing the default com interface name.
   */
  @Override
  public Object getTermResult() throws OtxRuntimeException {

    String vciName = null;

    try {
      final IComChannelSource source = ComChannelUtilities.getComChannelSource();
      if (source == null) {
        throw new OtxRuntimeException(this, "Unable to find communication channel source");
      }
      vciName = source.getDefaultVciName();
      // An empty name is treated the same as a null name, as having no default.
      if (vciName == null || vciName.isEmpty()) {
        throw new OtxNoDefaultComInterfaceException(this, "Can't find default communication interface name");
      }
    } catch (final Exception e) {
      // The exceptions thrown above and any from the source all pass through translateException,
      // so callers see whatever that base-class translation produces.
      throw translateException(e);
    }

    return vciName;
  }
}
