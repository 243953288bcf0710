// Stand-in for the UCL API: told of the results of an executed service (or of a started channel).
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;

public interface IDiagServiceResultListener {

  void newResult(IResult result);

  void finished();

  void resultException(UclExecutionException e);
}
