/*
 * Holds one diagnostic service as loaded data: an optional semantic, a request, an ordered list of
 * responses, and the link or functional group it belongs to. It also carries the variant
 * qualification inherited from QualifiedDiagComBean. The loader fills it through the setters, and
 * the API getters hand back the same objects. A plain service is never dynamic, so resolving it
 * for request values always yields itself. isDynamic and getServiceGivenRequestParameters must
 * agree in any subclass, because callers use the first to decide whether the second is worth
 * calling.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComRequest;
import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;
import com.spx.gradex.ucl.api.data.IDiagComResponse;
import com.spx.gradex.ucl.api.data.IDiagComService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A diagnostic service of a link with its request and responses, qualified by the ECU variants that have it.
 */
public class DiagComService extends QualifiedDiagComBean implements IDiagComService {

    private String semantic;

    private IDiagComRequest request;

    /**
     * Final and created once, so getDiagComResponses returns this live list. Callers see responses
     * appended later, and anything they add or remove changes this service.
     */
    private final List<IDiagComResponse> responses = new ArrayList<>();

    private IDiagComLink diagComLink;

    /**
     * @return the semantic of the service
     */
    public String getDiagComSemantic() {
        return semantic;
    }

    /**
     * @param semantic the semantic of the service
     */
    public void setSemantic(String semantic) {
        this.semantic = semantic;
    }

    /**
     * @return false: a plain service does not change with its request values
     */
    @Override
    public boolean isDynamic() {
        return false;
    }

    /**
     * @return this service: a plain service is the same for all request values
     */
    @Override
    public IDiagComService getServiceGivenRequestParameters(Map<IDiagComRequestParameter, Object> requestParameters) {
        // The map is never read. Whatever values are passed, even null or an empty map, this same
        // instance comes back.
        return this;
    }

    @Override
    public IDiagComRequest getDiagComRequest() {
        return request;
    }

    /**
     * @param request the request, null for a service without one
     */
    public void setRequest(IDiagComRequest request) {
        this.request = request;
    }

    @Override
    public List<IDiagComResponse> getDiagComResponses() {
        return responses;
    }

    /**
     * @param response the response to append
     */
    public void addResponse(IDiagComResponse response) {
        responses.add(response);
    }

    /**
     * @return the link (or functional group) the service belongs to
     */
    public IDiagComLink getDiagComLink() {
        return diagComLink;
    }

    /**
     * @param diagComLink the link (or functional group) the service belongs to
     */
    public void setDiagComLink(IDiagComLink diagComLink) {
        this.diagComLink = diagComLink;
    }
}
