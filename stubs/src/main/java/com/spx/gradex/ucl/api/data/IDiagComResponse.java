// Stand-in for the UCL API: a response of a diagnostic service.
package com.spx.gradex.ucl.api.data;

import java.util.List;

public interface IDiagComResponse extends IDiagComParameterContainer<IDiagComResponseParameter> {

  String getDiagComId();

  boolean getDiagComIsNegativeResponse();

  List<IDiagComResponseParameter> getDiagComParameters();
}
