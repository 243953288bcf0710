// Stand-in for the UCL API: a parameter of a request or response, with its nested parameters.
package com.spx.gradex.ucl.api.data;

import com.spx.gradex.ucl.api.UclDataTypes;

public interface IDiagComParameter<T extends IDiagComParameter<T>> extends IDiagComParameterContainer<T> {

  UclDataTypes getDataType();

  /** The request, response or parameter that holds this parameter. */
  IDiagComParameterContainer<?> getDiagComContainer();

  String getUnitName();

  Object getUpperLimit();

  Object getLowerLimit();
}
