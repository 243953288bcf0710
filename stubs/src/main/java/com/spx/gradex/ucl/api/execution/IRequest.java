// Stand-in for the UCL API: the run-time request of a diagnostic service.
package com.spx.gradex.ucl.api.execution;

import java.util.List;

public interface IRequest {

  IDiagService getDiagService();

  List<IParameter> getParametersAsList();
}
