// Stand-in for the UCL API: a run-time parameter of a request, response or com parameter, with its children.
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;

import java.util.List;

public interface IParameter {

  String getName();

  Object getValue();

  void setValue(Object value) throws UclExecutionException;

  List<IParameter> getParametersAsList();

  IParameter getParameterByName(String name) throws UclMissingItemException;
}
