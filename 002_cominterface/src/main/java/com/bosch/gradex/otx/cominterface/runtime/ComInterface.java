/*
 * Adapts a VCI to the IComInterface handle. It holds the VCI for its whole life and passes
 * property lookups straight through, keeping no copy of its own.
 */
package com.bosch.gradex.otx.cominterface.runtime;

import com.bosch.gradex.otx.cominterface.IComInterface;
import com.spx.gradex.ucl.api.execution.IVci;

import java.util.Map;

/**
 * The ComInterface handle of a VCI of the channel source.
 */
public class ComInterface implements IComInterface {

  /**
   * Set once, so a handle never switches to another VCI.
   */
  private final IVci vci;

  /**
   * @param vci the VCI the handle stands for
   */
  public ComInterface(IVci vci) {
    this.vci = vci;
  }

  @Override
  public IVci getVci() {
    return vci;
  }

  /**
   * The properties are asked of the VCI on every call, so they show its current state.
   */
  @Override
  public Map<String, String> getProperties() {
    return vci.getProperties();
  }
}
