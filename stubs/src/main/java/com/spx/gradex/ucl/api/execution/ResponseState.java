// Stand-in for the UCL API: the state of one response of an executed service.
package com.spx.gradex.ucl.api.execution;

public enum ResponseState {
  POSITIVE, NEGATIVE, FAILED, INVALID
}
