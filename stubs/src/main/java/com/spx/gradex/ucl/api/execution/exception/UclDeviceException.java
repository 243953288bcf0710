// Stand-in for the UCL API: a failure of the communication device (VCI).
package com.spx.gradex.ucl.api.execution.exception;

public class UclDeviceException extends UclExecutionException {

  private static final long serialVersionUID = 1L;

  public UclDeviceException(Object item, String message, Throwable cause) {
    super(item, message, cause);
  }
}
