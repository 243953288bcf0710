// Stand-in for the UCL API: the result of an executed diagnostic service: its responses and overall state.
package com.spx.gradex.ucl.api.execution;

import java.util.List;

public interface IResult {

  ResultState getResultState();

  List<IResponse> getResponses();
}
