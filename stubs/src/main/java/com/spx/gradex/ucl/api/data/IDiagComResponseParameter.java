// Stand-in for the UCL API: a response parameter.
package com.spx.gradex.ucl.api.data;

public interface IDiagComResponseParameter extends IDiagComParameter<IDiagComResponseParameter> {
}
