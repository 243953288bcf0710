/*
 * Signals a failed Ethernet switch. Its source is the com interface itself rather than an executor
 * or node, so whoever handles it learns which interface failed.
 */
package com.bosch.gradex.otx.cominterface.exception;

import com.bosch.gradex.otx.cominterface.IComInterface;
import com.teradyne.gradex.otx.OtxRuntimeException;

/**
 * Ethernet could not be activated or deactivated on a com interface.
 */
public class OtxActivateEthernetException extends OtxRuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * @param comInterface the com interface on which the switch failed; it is the exception's source
   * @param message what went wrong
   */
  public OtxActivateEthernetException(IComInterface comInterface, String message) {
    super(comInterface, message);
  }
}
