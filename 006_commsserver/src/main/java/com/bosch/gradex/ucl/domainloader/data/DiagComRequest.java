/*
 * Request that holds its parameters through DiagComParameterContainer along with a back reference
 * to its service. setService does not register the request with the service, so the caller links
 * both sides.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComRequest;
import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;
import com.spx.gradex.ucl.api.data.IDiagComService;

/**
 * The request of a service with its parameters.
 */
public class DiagComRequest extends DiagComParameterContainer<IDiagComRequestParameter> implements IDiagComRequest {

    private IDiagComService service;

    /**
     * @param service the service the request belongs to
     */
    public void setService(IDiagComService service) {
        this.service = service;
    }
}
