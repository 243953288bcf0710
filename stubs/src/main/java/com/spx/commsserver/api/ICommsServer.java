// Stand-in for the comms server: communication, services, raw requests, variants and com parameters on logical links.
package com.spx.commsserver.api;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.Request;
import com.spx.commsserver.datamodel.odx.Service;

import java.util.Map;

public interface ICommsServer {

  void startComms(LogicalLink logicalLink, ICommsServerResultListener listener, CommsServerSession session);

  void stopComms(LogicalLink logicalLink, ICommsServerResultListener listener, CommsServerSession session);

  void identifyVariant(LogicalLink logicalLink, ICommsServerResultListener listener, CommsServerSession session);

  void executeService(LogicalLink logicalLink, Service service, Map<String, Object> requestParameters,
      ICommsServerServiceResultListener listener, CommsServerSession session);

  void executeRaw(LogicalLink logicalLink, byte[] request, ICommsServerServiceResultListener listener,
      CommsServerSession session);

  byte[] getRequestPdu(LogicalLink logicalLink, Request request, Map<String, Object> requestParameters,
      boolean useDefaults, CommsServerSession session) throws CommsServerException;

  IComParam getComParameterValue(LogicalLink logicalLink, String comParameterName, CommsServerSession session)
      throws CommsServerException;

  IComParam getDefaultComParameterValue(LogicalLink logicalLink, String comParameterName,
      CommsServerSession session) throws CommsServerException;

  void updateComParameter(LogicalLink logicalLink, IComParam comParam, CommsServerSession session,
      ICommsServerResultListener listener) throws CommsServerException;

  byte[] executeIoctl(String commandId, byte[] inputData, CommsServerSession session) throws CommsServerException;

  void disconnect(CommsServerSession session) throws CommsServerException;
}
