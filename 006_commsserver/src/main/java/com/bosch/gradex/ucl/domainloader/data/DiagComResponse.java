/*
 * Response with ordered parameters, a negative-response flag and a back reference to its service.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComResponse;
import com.spx.gradex.ucl.api.data.IDiagComResponseParameter;
import com.spx.gradex.ucl.api.data.IDiagComService;

/**
 * A positive or negative response of a service with its parameters.
 */
public class DiagComResponse extends DiagComParameterContainer<IDiagComResponseParameter> implements IDiagComResponse {

    /**
     * False until set, so a response counts as positive unless the loader marks it negative.
     */
    private boolean negativeResponse;

    /**
     * As in DiagComRequest, setService links only this side.
     */
    private IDiagComService service;

    @Override
    public boolean getDiagComIsNegativeResponse() {
        return negativeResponse;
    }

    /**
     * @param negativeResponse true for a negative (or global negative) response
     */
    public void setNegativeResponse(boolean negativeResponse) {
        this.negativeResponse = negativeResponse;
    }

    /**
     * @param service the service the response belongs to
     */
    public void setService(IDiagComService service) {
        this.service = service;
    }
}
