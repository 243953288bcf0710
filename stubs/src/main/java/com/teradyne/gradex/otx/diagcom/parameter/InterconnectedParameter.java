// Stand-in for the OTX runtime: a run-time parameter whose value decides other parameters (a table key
// and its table struct); the OTX runtime sets it together with the values of the parameters it brings in.
package com.teradyne.gradex.otx.diagcom.parameter;

import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;

import java.util.Map;

public interface InterconnectedParameter {

  void setValue(Object value, Map<String, Object> parametersMap) throws UclExecutionException;
}
