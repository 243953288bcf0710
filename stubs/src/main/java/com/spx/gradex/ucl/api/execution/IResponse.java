// Stand-in for the UCL API: one response of an executed diagnostic service.
package com.spx.gradex.ucl.api.execution;

import java.util.List;

public interface IResponse {

  String getResponseName();

  ResponseState getResponseState();

  String getComChannelIdentifier();

  byte[] getPdu();

  List<IParameter> getParametersAsList();
}
