package com.bosch.gradex.otx.cominterface.term.execute;

import com.bosch.gradex.otx.cominterface.IComInterface;
import com.bosch.gradex.otx.cominterface.exception.OtxComInterfaceException;
import com.bosch.gradex.otx.cominterface.runtime.ComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComInterface;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.diagcom.DiagComUtilities;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

/**
 * Get the com interface object
 *
 */
public class GetComInterfaceExecutor extends AbstractTermExecutor {

  /**
   * Method to execute the term.
   *
   * @return An object representing the com interface handle.
   */
  @Override
  public Object getTermResult() throws OtxRuntimeException {

    IComInterface comInterface = null;

    try {
      final IComChannelSource source = ComChannelUtilities.getComChannelSource();
      // The exception thrown here is caught by the general handler below and passed through
      // translateException.
      if (source == null) {
        throw new OtxRuntimeException(this, "Unable to find communication channel source");
      }

      comInterface = getComInterface(source);
    } catch (UclMissingItemException umiEx) {
      throw DiagComUtilities.mapUclException(umiEx);
    } catch (final Exception e) {
      throw translateException(e);
    }

    return comInterface;
  }

  /**
   * Gets the ComInterface specified in the GetComInterface term.
   * 
   * @param source The ComChannelSource that knows about the ComInterface
   * 
   * @return The ComInterface if it can be found.
   * @throws OtxRuntimeException
   * @throws UclMissingItemException if the ComInterface cannot be found.
   * @throws OtxComInterfaceException if the Vci is null.
   */
  private IComInterface getComInterface(IComChannelSource source)
      throws OtxRuntimeException, UclMissingItemException {
    final GetComInterface getComInterface = getTerm();
    final String comInterfaceName = getComInterface.getComInterfaceName();

    // throws UclMissingItemException
    final IVci vci = source.getVci(comInterfaceName);
    // Because this is thrown inside the try in getTermResult, it is passed through
    // translateException there.
    if (vci == null) {
      throw new OtxComInterfaceException(this,
          "ComInterface " + comInterfaceName + " is not available");
    }
    // Each call wraps the VCI in a new ComInterface.
    return new ComInterface(vci);
  }
}
