/*
 * Adds a growable option list to a request parameter. Options stay in the order they were added
 * unless a caller sorts the list with the order of DiagComEnumerationOption.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComEnumerationParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A request parameter whose value is one of a list of options.
 */
public class DiagComEnumerationRequestParameter extends DiagComRequestParameter implements IDiagComEnumerationParameter {

    /**
     * The same list object is returned on every call.
     */
    private final List<DiagComEnumerationOption> options = new ArrayList<>();

    /**
     * @return the live list of options, to which options are added
     */
    @Override
    public List<DiagComEnumerationOption> getOptions() {
        return options;
    }
}
