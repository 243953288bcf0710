package com.bosch.gradex.otx.cominterface.term.execute;

import com.bosch.gradex.otx.cominterface.ConnectionStatusEnum;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceNameList;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Executor for GetComInterfaceNameList.
 */
public class GetComInterfaceNameListExecutor extends AbstractTermExecutor {
  /**
   * Method to execute the term.
   *
   * @return List of Com Interface names that meets the connection status criteria specified in the
   *         GetComInterfaceNameList term.
   * @throws OtxRuntimeException
   */
  @Override
  public Object getTermResult() throws OtxRuntimeException {
    final IComChannelSource source = ComChannelUtilities.getComChannelSource();
    final List<String> interfaceShortnames = new ArrayList<String>();

    final GetComInterfaceNameList getComInterfaceNameList = getTerm();

    // The enum is translated into the integer status codes that getVcis expects.
    final int[] connectionStatusCodes =
        getIntValueForConnectionStatus(getComInterfaceNameList.getConnectionStatus());
    // The results are copied into a fresh list owned by this term.
    interfaceShortnames.addAll(source.getVcis(connectionStatusCodes));

    return interfaceShortnames;
  }

  /**
   * Method to convert ConnectionStatusEnum to its int equivalent for GetComInterfaceNameList term.
   * 
   * @param connectionStatus
   * @return IntValue representing the connection status.
   */
  private int[] getIntValueForConnectionStatus(final ConnectionStatusEnum connectionStatus) {
    // Comparison is by toString, so values match on their text rather than on identity.
    if (connectionStatus != null) {
      String statusString = connectionStatus.toString();
      if (statusString.contentEquals(ConnectionStatusEnum.eCS_CONNECTED.toString())) {
        return new int[] {32864};
      } else if (statusString.contentEquals(ConnectionStatusEnum.eCS_CURRENT.toString())) {
        return new int[] {32866};
      } else if (statusString.contentEquals(ConnectionStatusEnum.eCS_NOTCONNECTED.toString())) {
        // Not-connected selects two codes, so interfaces in either status are returned.
        return new int[] {32865, 32867};
      }
    }
    // A null status, or one not listed above, yields the single code -1.
    return new int[] {-1};
  }
}
