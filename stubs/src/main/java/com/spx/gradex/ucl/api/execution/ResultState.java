// Stand-in for the UCL API: the overall state of the result of an executed service.
package com.spx.gradex.ucl.api.execution;

public enum ResultState {
  ALL_POSITIVE, NEGATIVE, ALL_NEGATIVE, ALL_FAILED, ALL_INVALID
}
