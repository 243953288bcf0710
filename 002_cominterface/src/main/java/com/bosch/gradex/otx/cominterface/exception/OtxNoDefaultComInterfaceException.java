/*
 * Reports that no default com interface is set. It adds nothing beyond passing source and message
 * on to OtxRuntimeException.
 */
package com.bosch.gradex.otx.cominterface.exception;

import com.teradyne.gradex.otx.OtxRuntimeException;

/**
 * No default com interface is set.
 */
public class OtxNoDefaultComInterfaceException extends OtxRuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * @param source the executor or node that failed
   * @param message what went wrong
   */
  public OtxNoDefaultComInterfaceException(Object source, String message) {
    super(source, message);
  }
}
