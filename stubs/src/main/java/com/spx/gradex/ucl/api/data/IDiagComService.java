// Stand-in for the UCL API: a diagnostic service.
package com.spx.gradex.ucl.api.data;

import java.util.List;
import java.util.Map;

public interface IDiagComService {

  String getDiagComId();

  boolean isDynamic();

  IDiagComService getServiceGivenRequestParameters(Map<IDiagComRequestParameter, Object> requestParameters);

  List<IDiagComResponse> getDiagComResponses();
}
