// Stand-in for the UCL API: a semantic that names no service or more than one.
package com.spx.gradex.ucl.api.execution.exception;

public class UclAmbigiuosSemanticException extends UclExecutionException {

  private static final long serialVersionUID = 1L;

  public UclAmbigiuosSemanticException(Object item, String message) {
    super(item, message);
  }
}
