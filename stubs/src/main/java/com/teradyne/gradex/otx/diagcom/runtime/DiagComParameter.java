// Stand-in for the OTX runtime: the OTX Parameter value of a UCL run-time parameter (the first argument
// is the request or response it belongs to, null for a com parameter); nothing here reads it back.
package com.teradyne.gradex.otx.diagcom.runtime;

import com.spx.gradex.ucl.api.execution.IParameter;

public class DiagComParameter {

  public DiagComParameter(Object owner, IParameter parameter) {
  }
}
