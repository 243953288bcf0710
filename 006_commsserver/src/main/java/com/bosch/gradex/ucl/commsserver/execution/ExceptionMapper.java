package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.commsserver.api.exception.CommsDeviceException;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.exception.CommsServerOutOfBoundsException;
import com.spx.commsserver.api.exception.CommsServerTypeMismatchException;
import com.spx.gradex.ucl.api.execution.exception.UclDeviceException;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.api.execution.exception.UclOutOfBoundsException;
import com.spx.gradex.ucl.api.execution.exception.UclTypeMismatchException;

/**
 * {@link ExceptionMapper} that maps CommsServerException to UCL exceptions.
 */
public class ExceptionMapper {

  /**
   * Created lazily on first use; setInstance can replace it, e.g. with a subclass. Both accessors
   * lock on the class.
   */
  private static ExceptionMapper instance;

  public static synchronized ExceptionMapper getInstance() {
    if( instance == null ) {
      setInstance(new ExceptionMapper());
    }

    return instance;
  }

  public static synchronized void setInstance(ExceptionMapper exceptionMapper) {
    instance = exceptionMapper;
  }

  /**
   * Maps any {@link CommsServerException} to a {@link UclExecutionException}.
   * <p>
   * @param exception the {@link CommsServerException} to be mapped
   * @return the mapped {@link UclExecutionException}
   */
  public UclExecutionException getMappedException(CommsServerException exception) {
    // Order matters: exception class is checked first, then the cause, then the message text. So
    // an out-of-bounds exception caused by a device exception still maps to
    // UclOutOfBoundsException. Every result has a null item and keeps the original as its cause.
    UclExecutionException result = null;
    String detailedMessage = exception.getMessage();

    if( exception instanceof CommsServerTypeMismatchException ) {
      result = new UclTypeMismatchException(null, detailedMessage, exception);
    } else if( exception instanceof CommsServerOutOfBoundsException ) {
      result = new UclOutOfBoundsException(null, detailedMessage, exception);
    } else if( exception.getCause() instanceof CommsDeviceException ) {
      result = new UclDeviceException(null, detailedMessage, exception);
    } else if( isMissingItemException(detailedMessage) ) {
      result = new UclMissingItemException(null, detailedMessage, exception);
    } else {
      result = new UclExecutionException(null, detailedMessage, exception);
    }

    return result;
  }

  /**
   * Checks if the detailed message indicates a missing item, to be mapped to a {@link UclMissingItemException}.
   * <p>
   * @param detailedMessage the detailed message of the exception to check
   * @return true if the message indicates a missing item, otherwise false
   */
  public boolean isMissingItemException(String detailedMessage) {
    // This is a case-sensitive substring match, and a null message is never treated as a missing
    // item.
    if( detailedMessage != null
        && (detailedMessage.contains("Unable to find") || detailedMessage.contains("Unknown ComParam")) ) {
      return true;
    }
    return false;
  }
}
