// Stand-in for the UCL API: a communication channel to one logical link (ECU).
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclAmbigiuosSemanticException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.api.execution.flash.IFlashSession;

import java.util.List;

public interface IComChannel {

  String getChannelId();

  String getEcuVariantName();

  IDiagService createServiceByName(String serviceName) throws UclMissingItemException;

  IDiagService createServiceBySemantic(String serviceSemantic) throws UclAmbigiuosSemanticException;

  List<IDiagService> getDiagServiceListBySemantic(String semantic);

  List<String> getDiagServiceNamesList();

  void startComms(IDiagServiceResultListener listener);

  boolean startCommsBlocking();

  boolean isStarted();

  void stopCommunication(IStopCommunicationListener listener);

  void identifyAndSelectVariant(IIdentifyAndSelectVariantListener listener);

  IParameter getComParameter(String comParameterName) throws UclMissingItemException;

  IParameter getDefaultComParameter(String comParameterName) throws UclMissingItemException;

  Object getComplexComParameter(String comParameterName) throws UclMissingItemException;

  Object getDefaultComplexComParameter(String comParameterName) throws UclMissingItemException;

  void setComParameter(String comParameterName, Object value, IComParameterListener listener);

  void setComplexComParameter(IParameter parameter, IComParameterListener listener);

  List<IFlashSession> getFlashSessions();
}
