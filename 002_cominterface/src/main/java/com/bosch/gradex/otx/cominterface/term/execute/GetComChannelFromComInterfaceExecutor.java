/*
 * Builds an OTX communication channel for one ECU over a given com interface. The term's
 * identifier operand is either an ECU name or domain:ecuName. When a domain is present it selects
 * the UCL channel source, and the text after the colon names the ECU. The channel is created from
 * the ECU variant name, the variant-selection flag and the interface's IVci, then wrapped in a
 * DiagComComChannel, and UCL failures are mapped to OTX runtime exceptions.
 */
package com.bosch.gradex.otx.cominterface.term.execute;

import com.bosch.gradex.otx.cominterface.runtime.ComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComChannelFromComInterface;
import com.spx.gradex.ucl.api.execution.IComChannel;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.core.ComChannelFactory;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.diagcom.DiagComUtilities;
import com.teradyne.gradex.otx.diagcom.runtime.DiagComComChannel;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

public class GetComChannelFromComInterfaceExecutor extends AbstractTermExecutor {

  /**
   * Method to execute the term.
   *
   * @return An object representing the communication channel.
   */
  @Override
  public Object getTermResult() throws OtxRuntimeException {

    final GetComChannelFromComInterface getComChannelFromComInterface = getTerm();
    // The cast requires the term's com interface to be the runtime ComInterface class; any other
    // IComInterface implementation raises ClassCastException.
    final ComInterface comInterface =
        (ComInterface) getComChannelFromComInterface.getComInterface();

    final IVci vci = comInterface.getVci();

    final String identifierOperand = getComChannelFromComInterface.getIdentifierOperand();
    // indexOf returns -1 when there is no colon, so ix + 1 below is 0 and the whole operand
    // becomes the ECU name.
    final int ix = identifierOperand.indexOf(':');

    final IComChannelSource channelSource = getChannelSource(identifierOperand);

    try {
      // For example, "BODY:DoorModule" yields "DoorModule", and a plain "DoorModule" also yields
      // "DoorModule".
      final String ecuName = identifierOperand.substring(ix + 1);
      final String ecuVarient = getComChannelFromComInterface.getEcuVariantName();

      Boolean autoIdentifyVariant = getComChannelFromComInterface.getPerformVariantSelection();
      // A missing flag is passed to createComChannel as FALSE.
      if (autoIdentifyVariant == null) {
        autoIdentifyVariant = Boolean.FALSE;
      }

      final IComChannel channel =
          channelSource.createComChannel(ecuName, ecuVarient, autoIdentifyVariant, vci);

      return new DiagComComChannel(channel);
    } catch (UclExecutionException e) {
      throw DiagComUtilities.mapUclException(e);
    }
  }

  /**
   * Returns the ComChannelSource to use for creating the ComChannel.
   * 
   * @param identifierOperand (ecuName or domainId:ecuName).
   * 
   * @return the ComChannelSource to use for creating the ComChannel.
   * 
   * @throws OtxRuntimeException
   */
  private IComChannelSource getChannelSource(String identifierOperand) throws OtxRuntimeException {
    final int ix = identifierOperand.indexOf(':');

    final IComChannelSource channelSource;
    // The test is ix > 0, not >= 0, so an operand such as ":Ecu" has an empty domain and uses the
    // default source, while its ECU name is still taken from after the colon.
    if (ix > 0) {
      final String domain = identifierOperand.substring(0, ix);
      channelSource = ComChannelFactory.getComChannelSource(domain);
    } else {
      channelSource = ComChannelUtilities.getComChannelSource();
    }

    return channelSource;
  }
}
