// Stand-in for the OTX runtime's failure of type UnknownTargetException: the named target does not exist.
package com.teradyne.gradex.otx.diagcom.exception;

import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.exception.OtxException;

public class OtxUnknownTargetException extends OtxRuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * @param source the node that failed
   * @param target the name that nothing has
   */
  public OtxUnknownTargetException(Object source, String target) {
    super(source, "Unknown target: " + target);
  }

  public OtxUnknownTargetException(Object source, String message, Throwable cause) {
    super(source, message, cause);
  }

  @Override
  public Class<? extends OtxException> getExceptionType() {
    return UnknownTargetException.class;
  }
}
