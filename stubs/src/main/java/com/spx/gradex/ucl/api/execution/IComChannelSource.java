// Stand-in for the UCL API: the source of com channels and VCIs of one domain (such as "cs").
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.api.execution.exception.UclUnknownComChannelException;

import java.util.List;
import java.util.Map;

public interface IComChannelSource {

  String getDiagComId();

  IComChannel createComChannel(String id, String variant) throws UclExecutionException;

  IComChannel createComChannel(String id, String variant, boolean autoIdentifyVariant) throws UclExecutionException;

  IComChannel createComChannel(String id, String variant, boolean autoIdentifyVariant, IVci vci)
      throws UclUnknownComChannelException, UclExecutionException;

  boolean isValidChannelName(String channelName);

  String getComChannelState(String id);

  byte[] getRequestPdu(IRequest request) throws UclExecutionException;

  byte[] vciIoCtl(String commandId, byte[] inputData) throws UclExecutionException;

  String getDefaultVciName();

  IVci getVci(String vciIdentifier) throws UclMissingItemException;

  /** The names of the VCIs whose status is one of the codes; -1 matches every status. */
  List<String> getVcis(int... connectionStatusCodes);

  List<String> detectInterfaces(IVci vci, Map<String, String> detectInterfacesOptionMap);

  void activateEthernet(IVci vci) throws UclExecutionException;

  void deactivateEthernet(IVci vci) throws UclExecutionException;

  void closeComInterface(IVci vci);
}
