// Stand-in for the UCL API: a diagnostic service ready to run on a com channel.
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;

public interface IDiagService {

  String getName();

  IComChannel getComChannel();

  /** The request whose parameter values are sent by {@link #executeService}. */
  IRequest getRequest() throws UclMissingItemException;

  void executeService(boolean suppressPositiveResponse, IDiagServiceResultListener listener);
}
