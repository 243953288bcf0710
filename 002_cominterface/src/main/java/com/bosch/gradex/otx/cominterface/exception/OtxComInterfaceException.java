/*
 * Reports that a com interface named by the script cannot be had. It only passes source and
 * message on to OtxRuntimeException.
 */
package com.bosch.gradex.otx.cominterface.exception;

import com.teradyne.gradex.otx.OtxRuntimeException;

/**
 * A com interface is not to be had: no VCI answers to the name given.
 */
public class OtxComInterfaceException extends OtxRuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * @param source the executor or node that failed
   * @param message what went wrong
   */
  public OtxComInterfaceException(Object source, String message) {
    super(source, message);
  }
}
