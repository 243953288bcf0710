/*
 * Holds the com interface assigned to an OTX variable so that actions can take it as their
 * operand. The value is fixed at construction and may be null.
 */
package com.bosch.gradex.otx.cominterface.variable;

import com.bosch.gradex.otx.cominterface.IComInterface;

/**
 * An OTX variable of type ComInterface: the operand of the actions that change or close a com
 * interface.
 */
public class ComInterfaceVariable {

  private final IComInterface value;

  /**
   * @param value the com interface assigned to the variable, may be null
   */
  public ComInterfaceVariable(IComInterface value) {
    this.value = value;
  }

  /**
   * @return the com interface assigned to the variable
   */
  public IComInterface getValue() {
    return value;
  }
}
