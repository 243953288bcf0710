/*
 * Keeps a growable parameter list shared by requests, responses and parameters with nested
 * parameters. addDiagComParameter appends to the list, and getDiagComParameters returns that same
 * list, so a change made through either is seen by both.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComParameter;
import com.spx.gradex.ucl.api.data.IDiagComParameterContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A bean holding parameters in the order they were added: a request, a response or a parameter with nested parameters.
 *
 * @param <T> the kind of the parameters held (request or response parameters)
 */
public abstract class DiagComParameterContainer<T extends IDiagComParameter<T>> extends QualifiedDiagComBean
        implements IDiagComParameterContainer<T> {

    /**
     * Keeps insertion order, and duplicates and null are accepted.
     */
    private final List<T> parameters = new ArrayList<>();

    /**
     * @param parameter the parameter to append
     */
    public void addDiagComParameter(T parameter) {
        parameters.add(parameter);
    }

    /**
     * @return the live list of parameters
     */
    @Override
    public List<T> getDiagComParameters() {
        return parameters;
    }
}
