// Stand-in for the UCL API: a parameter of a request or response, with its nested parameters.
package com.spx.gradex.ucl.api.data;

import com.spx.gradex.ucl.api.UclDataTypes;

import java.util.List;

public interface IDiagComParameter<T extends IDiagComParameter<T>> {

  String getDiagComId();

  UclDataTypes getDataType();

  List<T> getDiagComParameters();
}
