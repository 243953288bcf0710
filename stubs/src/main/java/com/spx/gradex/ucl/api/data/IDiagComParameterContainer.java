// Stand-in for the UCL API: a bean holding diagnostic parameters (request, response or parameter).
package com.spx.gradex.ucl.api.data;

import java.util.List;

public interface IDiagComParameterContainer<T extends IDiagComParameter<T>> {

  String getDiagComId();

  String getDisplayName();

  List<T> getDiagComParameters();
}
