/*
 * Callback invoked for each visited response parameter, with the shared traversal context.
 */
package com.bosch.gradex.ucl.util.parameterprocessor;

import com.spx.gradex.ucl.api.data.IDiagComParameter;

public interface IParameterProcessor {
    public void processParameter(IDiagComParameter<?> diagComParameter, ParameterContext context);
}
