/*
 * Collects the responses of one service execution together with an overall state. The state is not
 * computed from the responses: it stays ALL_POSITIVE until setResultState is called, so a result
 * with no responses, or with negative ones, still reports ALL_POSITIVE unless the caller sets it.
 */
package com.bosch.gradex.ucl.domainloader.execution;

import com.spx.gradex.ucl.api.execution.IResponse;
import com.spx.gradex.ucl.api.execution.IResult;
import com.spx.gradex.ucl.api.execution.ResultState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result of an executed service: its responses and their overall state, ALL_POSITIVE until set.
 */
public class RuntimeResult implements IResult {

    private final List<IResponse> responses = new ArrayList<>();

    private ResultState resultState = ResultState.ALL_POSITIVE;

    /**
     * @param response the response to append
     */
    public void addResponse(RuntimeResponse response) {
        responses.add(response);
    }

    @Override
    public List<IResponse> getResponses() {
        // Read-only view of the live list; responses added after this call appear in it.
        return Collections.unmodifiableList(responses);
    }

    @Override
    public ResultState getResultState() {
        return resultState;
    }

    /**
     * @param resultState the overall state of the responses
     */
    public void setResultState(ResultState resultState) {
        this.resultState = resultState;
    }
}
