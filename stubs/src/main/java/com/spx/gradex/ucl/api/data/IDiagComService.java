// Stand-in for the UCL API: a diagnostic service.
package com.spx.gradex.ucl.api.data;

import java.util.List;
import java.util.Map;

public interface IDiagComService {

  String getDiagComId();

  String getDisplayName();

  boolean isDynamic();

  IDiagComService getServiceGivenRequestParameters(Map<IDiagComRequestParameter, Object> requestParameters);

  IDiagComRequest getDiagComRequest();

  List<IDiagComResponse> getDiagComResponses();

  /** The variants the service is qualified for; empty when it applies to every variant of its link. */
  List<IDiagComVariant> getVariants();
}
