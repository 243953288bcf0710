package com.bosch.gradex.otx.cominterface;

import com.spx.gradex.ucl.api.execution.IVci;

import java.util.Map;

/**
 * The value of an OTX ComInterface handle: the VCI through which com channels are opened.
 */
public interface IComInterface {

  /**
   * @return the VCI this handle stands for
   */
  IVci getVci();

  /**
   * @return the properties the VCI reports (name to value)
   */
  Map<String, String> getProperties();
}
