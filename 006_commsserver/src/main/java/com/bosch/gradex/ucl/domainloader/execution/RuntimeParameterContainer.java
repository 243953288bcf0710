/*
 * Keeps an ordered list of run-time parameters and the diagnostic service that built it, and is
 * shared by requests, responses and parameters with children. Parameters are appended with
 * addParameter, read through an unmodifiable view, and found by name with a linear search that
 * returns the first match. The service link is a plain field that stays null until setDiagService
 * is called.
 */
package com.bosch.gradex.ucl.domainloader.execution;

import com.spx.gradex.ucl.api.execution.IDiagService;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds run-time parameters in the order they were added: a request, a response or a parameter with children. It
 * belongs to the diagnostic service that built it.
 */
public abstract class RuntimeParameterContainer {

    private final List<IParameter> parameters = new ArrayList<>();

    private IDiagService diagService;

    /**
     * @param parameter the parameter to append
     */
    public void addParameter(RuntimeParameter parameter) {
        // Only RuntimeParameter is accepted, although the list is typed IParameter. Null is not
        // rejected and would be appended.
        parameters.add(parameter);
    }

    /**
     * @return the parameters, in the order they were added; the list cannot be changed
     */
    public List<IParameter> getParametersAsList() {
        // A view, not a copy: parameters added after this call appear in a list obtained earlier.
        return Collections.unmodifiableList(parameters);
    }

    /**
     * @param name the name (short name) of a parameter
     * @return the first parameter with the name
     * @throws UclMissingItemException when no parameter has the name
     */
    public IParameter getParameterByName(String name) throws UclMissingItemException {
        for (IParameter parameter : parameters) {
            // Parameters without a name are skipped, so a null name argument never matches and
            // ends in the exception. With two parameters named Mode, the earlier one wins.
            if (parameter.getName() != null && parameter.getName().equals(name)) {
                return parameter;
            }
        }
        // The container itself is passed as the exception's source, identifying which request or
        // response lacked the name.
        throw new UclMissingItemException(this, "Parameter " + name + " does not exist");
    }

    /**
     * @return the service that built this container; null for a com parameter
     */
    public IDiagService getDiagService() {
        return diagService;
    }

    /**
     * @param diagService the service that built this container
     */
    public void setDiagService(IDiagService diagService) {
        this.diagService = diagService;
    }
}
