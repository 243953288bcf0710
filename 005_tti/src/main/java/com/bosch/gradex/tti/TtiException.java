package com.bosch.gradex.tti;

/**
 * Checked exception of this API. The action docs say its message is shown to the user.
 */
public class TtiException extends Exception {

  /**
   * New exception with nested cause
   * 
   * @param cause
   */
  public TtiException(Throwable cause) {
    super(cause);
  }

  /**
   * New exception with descriptive text and nested cause
   * 
   * @param message
   * @param cause
   */
  public TtiException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * New exception with descriptive text only
   * 
   * @param message
   */
  public TtiException(String message) {
    super(message);
  }

}
