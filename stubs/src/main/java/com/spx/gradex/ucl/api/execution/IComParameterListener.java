// Stand-in for the UCL API: told when a com parameter update completed or failed.
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;

public interface IComParameterListener {

  void comParameterComplete();

  void comParameterException(UclExecutionException e);
}
