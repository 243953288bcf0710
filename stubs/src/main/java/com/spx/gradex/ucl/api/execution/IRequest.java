// Stand-in for the UCL API: the run-time request of a diagnostic service.
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;

import java.util.List;

public interface IRequest {

  IDiagService getDiagService();

  List<IParameter> getParametersAsList();

  IParameter getParameterByName(String name) throws UclMissingItemException;
}
