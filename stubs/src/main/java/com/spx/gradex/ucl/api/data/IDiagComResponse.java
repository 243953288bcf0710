// Stand-in for the UCL API: a response of a diagnostic service.
package com.spx.gradex.ucl.api.data;

public interface IDiagComResponse extends IDiagComParameterContainer<IDiagComResponseParameter> {

  boolean getDiagComIsNegativeResponse();
}
