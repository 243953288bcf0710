// Stand-in for the OTX runtime: the OTX Parameter value of a UCL run-time parameter (the first argument
// is the request or response it belongs to, null for a com parameter).
package com.teradyne.gradex.otx.diagcom.runtime;

import com.spx.gradex.ucl.api.execution.IParameter;

public class DiagComParameter {

  private final IParameter parameter;

  public DiagComParameter(Object owner, IParameter parameter) {
    this.parameter = parameter;
  }

  public IParameter getParameter() {
    return parameter;
  }
}
