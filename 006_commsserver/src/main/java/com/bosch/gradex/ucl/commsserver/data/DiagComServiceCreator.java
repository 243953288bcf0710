/*
 * Builds a CommsServerDiagComService from a data-model Service by wrapping the service, converting
 * its request, and then converting all of its responses. Both the request and each response hand
 * their parameter lists to a new ParameterListDiagComParameterCreator. The request and the
 * responses each use their own array of excluded parameter classes, and subclasses can override
 * those arrays. Responses are gathered in a fixed order: positive, then negative, then global
 * negative. Both kinds of negative response are flagged as negative. The short name context,
 * quantity support and variant list are passed unchanged down every step.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.commsserver.authoring.AuthoringTableSupport;
import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.bosch.gradex.ucl.domainloader.data.DiagComResponse;
import com.spx.commsserver.datamodel.odx.CodedConstParameter;
import com.spx.commsserver.datamodel.odx.MatchingRequestParameter;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.PhysicalConstParameter;
import com.spx.commsserver.datamodel.odx.Request;
import com.spx.commsserver.datamodel.odx.ReservedParameter;
import com.spx.commsserver.datamodel.odx.Response;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.commsserver.datamodel.odx.SystemParameter;
import com.spx.commsserver.datamodel.odx.TableStructParameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.data.IDiagComRequest;
import com.spx.gradex.ucl.api.data.IDiagComResponse;
import com.spx.gradex.ucl.api.data.IDiagComService;
import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.LinkedList;
import java.util.List;

/**
 * Creates diag com services
 */
public class DiagComServiceCreator {

    /**
     * Create DiagService
     */
    public CommsServerDiagComService createDiagComService(Service service, List<IDiagComVariant> diagComVariants, ShortNameContext snContext, CommsServerQuantitySupport quantitySupport, AuthoringTableSupport authoringTableSupport) {
        // The service object is created first so the request and every response can be given it
        // through setService before their parameters are built.
        CommsServerDiagComService diagComService = new CommsServerDiagComService(service, snContext, quantitySupport, authoringTableSupport);
        // Receives null when the service has no request.
        diagComService.setRequest(getRequest(service, diagComService, snContext, quantitySupport, diagComVariants));
        // Responses are added one by one in the order getResponses produced them.
        for (IDiagComResponse response : getResponses(service, diagComService, snContext, quantitySupport, diagComVariants)) {
            diagComService.addResponse(response);
        }
        return diagComService;
    }

    /**
     * Returns null if the service has no request. Otherwise it returns the wrapped request, linked
     * to the service and filled with every parameter whose class is not in
     * getRequestExcludedParameters.
     */
    private IDiagComRequest getRequest(Service service, IDiagComService diagComService, ShortNameContext snContext, CommsServerQuantitySupport quantitySupport, List<IDiagComVariant> diagComVariants) {
        CommsServerDiagComRequest diagComRequest = null;
        Request request = service.getRequest();
        if (request != null) {
            diagComRequest = new CommsServerDiagComRequest(request);
            // new LinkedList copies the request's parameter list, so the creator iterates over
            // that copy rather than the list held by the request.
            List<Parameter> paramList = new LinkedList<Parameter>(request.getParameters());
            diagComRequest.setService(diagComService);
            addParameters(diagComRequest, paramList, snContext, quantitySupport, diagComVariants, getRequestExcludedParameters());
        }
        return diagComRequest;
    }

    /**
     * Parameters whose exact runtime class appears here get no diag com parameter in a request. A
     * subclass of one of these classes is not excluded, because isParameterToBeAdded compares
     * classes with equals.
     */
    protected Class<?>[] getRequestExcludedParameters() {
        return new Class<?>[] { CodedConstParameter.class, ReservedParameter.class, TableStructParameter.class, PhysicalConstParameter.class, SystemParameter.class };
    }

    /**
     * Unlike the request set, this set also drops MatchingRequestParameter but keeps
     * SystemParameter.
     */
    protected Class<?>[] getResponseExcludedParameters() {
        return new Class<?>[] { CodedConstParameter.class, MatchingRequestParameter.class, ReservedParameter.class, TableStructParameter.class, PhysicalConstParameter.class };
    }

    /**
     * A null list of any response kind is skipped, so the result can be empty but never null.
     */
    private List<IDiagComResponse> getResponses(Service service, IDiagComService diagComService, ShortNameContext snContext, CommsServerQuantitySupport quantitySupport, List<IDiagComVariant> diagComVariants) {
        List<IDiagComResponse> result = new LinkedList<IDiagComResponse>();

        List<Response> posResponses = service.getPositiveResponses();
        if (posResponses != null) {
            result.addAll(createResponses(posResponses, diagComService, false, snContext, quantitySupport, diagComVariants));
        }

        List<Response> negResponses = service.getNegativeResponses();
        if (negResponses != null) {
            result.addAll(createResponses(negResponses, diagComService, true, snContext, quantitySupport, diagComVariants));
        }

        List<Response> globalNegResponses = service.getGlobalNegativeResponses();
        if (globalNegResponses != null) {
            result.addAll(createResponses(globalNegResponses, diagComService, true, snContext, quantitySupport, diagComVariants));
        }

        return result;
    }

    /**
     * Produces one CommsServerDiagComResponse per input response, in input order, each flagged
     * with the given negative value and linked to the service. Each response gets its own
     * parameter creator through addParameters.
     */
    private List<DiagComResponse> createResponses(List<Response> csResponses, IDiagComService service, boolean negative, ShortNameContext snContext, CommsServerQuantitySupport quantitySupport, List<IDiagComVariant> diagComVariants) {
        List<DiagComResponse> responses = new LinkedList<DiagComResponse>();
        for (Response csResponse : csResponses) {
            DiagComResponse response = new CommsServerDiagComResponse(csResponse);
            response.setNegativeResponse(negative);
            response.setService(service);
            addParameters(response, csResponse.getParameters(), snContext, quantitySupport, diagComVariants, getResponseExcludedParameters());
            responses.add(response);
        }
        return responses;
    }

    /**
     * A new creator is made for every container, so no state carries over between the request and
     * the responses. The exclusion array is passed through as is.
     */
    private void addParameters(DiagComParameterContainer<?> container, List<Parameter> parameters, ShortNameContext snContext, CommsServerQuantitySupport quantitySupport, List<IDiagComVariant> diagComVariants, Class<?>... excludeParameters) {
        ParameterListDiagComParameterCreator parameterCreator = new ParameterListDiagComParameterCreator(snContext, quantitySupport, excludeParameters);
        parameterCreator.addParameters(parameters, container, diagComVariants);
    }

}
