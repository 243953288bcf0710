// Stand-in for the OTX runtime's exception: a failure while a node runs, with the node as source and its OTX exception type.
package com.teradyne.gradex.otx;

import com.teradyne.ds.gradex.exception.ApplicationException;
import com.teradyne.gradex.otx.exception.OtxException;

public class OtxRuntimeException extends ApplicationException {

  private static final long serialVersionUID = 1L;

  private final transient Object source;

  /**
   * @param source what failed (a node, an executor), may be null
   * @param message what went wrong
   */
  public OtxRuntimeException(Object source, String message) {
    super(message);
    this.source = source;
  }

  public OtxRuntimeException(Object source, String message, Throwable cause) {
    super(message, cause);
    this.source = source;
  }

  public Object getSource() {
    return source;
  }

  /**
   * @return the OTX exception type that an OTX procedure can catch this failure as
   */
  public Class<? extends OtxException> getExceptionType() {
    return OtxException.class;
  }
}
