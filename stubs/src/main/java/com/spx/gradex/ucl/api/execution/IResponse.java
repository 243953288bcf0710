// Stand-in for the UCL API: one response of an executed diagnostic service.
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;

import java.util.List;

public interface IResponse {

  String getResponseName();

  ResponseState getResponseState();

  String getComChannelIdentifier();

  byte[] getPdu();

  IDiagService getDiagService();

  List<IParameter> getParametersAsList();

  IParameter getParameterByName(String name) throws UclMissingItemException;
}
