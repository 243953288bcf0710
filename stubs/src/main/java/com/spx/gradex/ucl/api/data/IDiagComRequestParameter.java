// Stand-in for the UCL API: a request parameter.
package com.spx.gradex.ucl.api.data;

public interface IDiagComRequestParameter extends IDiagComParameter<IDiagComRequestParameter> {
}
