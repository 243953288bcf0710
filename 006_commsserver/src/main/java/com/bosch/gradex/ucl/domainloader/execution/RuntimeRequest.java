package com.bosch.gradex.ucl.domainloader.execution;

import com.spx.gradex.ucl.api.execution.IRequest;

/**
 * The run-time request of a diagnostic service; its parameter values are sent when the service is executed.
 */
public class RuntimeRequest extends RuntimeParameterContainer implements IRequest {
}
