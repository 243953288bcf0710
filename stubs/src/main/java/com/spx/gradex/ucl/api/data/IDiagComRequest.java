// Stand-in for the UCL API: the request of a diagnostic service.
package com.spx.gradex.ucl.api.data;

public interface IDiagComRequest extends IDiagComParameterContainer<IDiagComRequestParameter> {
}
