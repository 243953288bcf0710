/*
 * Walks ECU links depth first through services, their responses, each response parameter and any
 * nested parameters. It hands every visited parameter to the registered callbacks in registration
 * order. Before descending, it stores the current ECU, service and response in the shared context
 * and pushes structured parameters onto the parent stack, so callbacks can see where a parameter
 * sits. Negative responses are skipped unless they were enabled at construction.
 */
package com.bosch.gradex.ucl.util.parameterprocessor;

import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComParameter;
import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;
import com.spx.gradex.ucl.api.data.IDiagComResponse;
import com.spx.gradex.ucl.api.data.IDiagComResponseParameter;
import com.spx.gradex.ucl.api.data.IDiagComService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ParameterProcessor {
	private final boolean includeNegativeResponses;
	private final ParameterContext context;
	private final List<IParameterProcessor> parameterProcessors = new LinkedList<>();

	public ParameterProcessor(ParameterContext context, boolean includeNegativeResponses, IParameterProcessor... parameterProcessors) {
		this.context = context;
		this.includeNegativeResponses = includeNegativeResponses;
		for (final IParameterProcessor processor : parameterProcessors) {
			this.parameterProcessors.add(processor);
		}
	}

	/**
	 * The context is reset after each ECU, so no service, response or parent carries over to the
	 * next link.
	 */
	public void processParameters(IDiagComLink... ecus) {
		for (final IDiagComLink ecu : ecus) {
			this.context.setCurrentEcu(ecu);
			for (final IDiagComService service : ecu.getServices()) {
				this.processService(service);
			}
			this.context.reset();
		}
	}

	private void processService(IDiagComService service) {
		this.context.setCurrentService(service);
		final IDiagComService tmpService;
		if (service.isDynamic()) {
			// dynamic services are resolved with an empty set of request parameters
			final Map<IDiagComRequestParameter, Object> requestParameters = new HashMap<>();
			tmpService = service.getServiceGivenRequestParameters(requestParameters);
		} else {
			tmpService = service;
		}
		for (final IDiagComResponse response : tmpService.getDiagComResponses()) {
			this.processResponse(response);
		}
	}

	private void processResponse(final IDiagComResponse response) {
		final boolean isNegativeResponse = response.getDiagComIsNegativeResponse();
		// Skips negative responses only when they are excluded; positive ones always pass. A
		// skipped response leaves the previous response in the context.
		if (isNegativeResponse && (isNegativeResponse != this.includeNegativeResponses)) {
			return;
		}
		this.context.setCurrentResponse(response);
		for (final IDiagComResponseParameter parameter : response.getDiagComParameters()) {
			this.processParameter(parameter);
		}
	}

	private void processParameter(final IDiagComParameter<?> parameter) {
		// Callbacks see a structure before its children, while the structure itself is not yet on
		// the parent stack.
		for (final IParameterProcessor processor : this.parameterProcessors) {
			processor.processParameter(parameter, this.context);
		}
		// A parameter without a data type is treated as a container, and its children are visited
		// recursively.
		if (parameter.getDataType() == UclDataTypes.NONE) {
			this.context.addParentParameter(parameter);
			// The finally block pops the parent even if a callback throws, so the caller's view of
			// the stack stays correct.
			try {
				for (final IDiagComParameter<?> nestedParam : parameter.getDiagComParameters()) {
					this.processParameter(nestedParam);
				}
			} finally {
				this.context.removeParentParameter(parameter);
			}
		}
	}
}
