package com.bosch.gradex.otx.cominterface.term.execute;

import com.bosch.gradex.otx.cominterface.IComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceProperties;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

import java.util.Map;

/**
 * Get the com interface properties object
 */
public class GetComInterfacePropertiesExecutor extends AbstractTermExecutor {

  /**
   * Method to execute the term.
   *
   * @return An object representing the com interface properties object.
   */
  @Override
  public Object getTermResult() throws OtxRuntimeException {

    Map<String, String> properties = null;

    try {
      final GetComInterfaceProperties getComInterfaceProps = getTerm();

      final IComInterface comInterface = getComInterfaceProps.getComInterface();

      // A null com interface or any other failure here is passed through translateException; the
      // map is returned as getProperties gives it.
      properties = comInterface.getProperties();
    } catch (final Exception e) {
      throw translateException(e);
    }

    return properties;
  }
}
