// Stand-in for the application's checked exception: the base of the exceptions its nodes report.
package com.teradyne.ds.gradex.exception;

public class ApplicationException extends Exception {

  private static final long serialVersionUID = 1L;

  public ApplicationException(String message) {
    super(message);
  }

  public ApplicationException(String message, Throwable cause) {
    super(message, cause);
  }
}
