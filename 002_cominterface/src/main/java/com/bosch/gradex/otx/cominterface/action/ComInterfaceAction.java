/*
 * Gives the ComInterface action nodes their shared frame: one operand holding the com interface
 * variable, the ComInterface extended schema and namespace prefix, and execution handed to
 * ActionRealisationSwingPresenter. Subclasses supply only their schema type. getComInterface reads
 * the operand as required, so an action with no variable set fails when read.
 */
package com.bosch.gradex.otx.cominterface.action;

import com.bosch.gradex.otx.cominterface.Constants;
import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.action.ActionRealisation;
import com.teradyne.gradex.otx.action.ActionRealisationNucleus;
import com.teradyne.gradex.otx.node.action.ActionRealisationSwingPresenter;
import com.teradyne.gradex.otx.term.Operand;

/**
 * Base of the ComInterface actions: one operand, the variable holding the com interface; the
 * action's Swing presenter does the work.<br>
 * Namespace: http://iso.org/OTX/1.0.0/ComInterface
 */
public abstract class ComInterfaceAction extends ActionRealisation {

  /** Operand (variable holding the com interface) */
  private static final String TAG_COM_INTERFACE = "comInterface";

  /**
   * One array is shared by every subclass and instance, and getOperands returns it as is, so its
   * entries must not be changed.
   */
  private static final Operand[] OPERANDS = {
      new Operand(TAG_COM_INTERFACE, TAG_COM_INTERFACE, ComInterfaceVariable.class),
  };

  @Override
  public boolean inSchema(int i_ExtendedSchemaID) {
    // Only the ComInterface extended schema id is accepted, so these actions belong to no other
    // schema.
    return i_ExtendedSchemaID == Constants.EXTENDED_SCHEMA_ID;
  }

  @Override
  public String getNamespacePrefix() {
    return Constants.PREFIX_COMINTERFACE;
  }

  @Override
  public Operand[] getOperands() {
    return OPERANDS;
  }

  @Override
  protected Nucleus createNucleus() {
    // Actions use the action realisation nucleus rather than the plain Nucleus of the terms.
    return new ActionRealisationNucleus();
  }

  /**
   * The presenter does the work and reports the one outcome to the listener.
   */
  @Override
  public void execute(TacticContext i_Context, TacticListener i_Listener) {
    // The tactic context is not passed on, and the presenter alone does the work and reports to
    // the listener.
    ActionRealisationSwingPresenter.run(this, i_Listener);
  }

  /**
   * @return the variable holding the com interface
   * @throws OtxRuntimeException when the operand has no ComInterface variable
   */
  public ComInterfaceVariable getComInterface() throws OtxRuntimeException {
    // The false flag makes the operand required, so an unset operand throws instead of giving
    // null. This is unlike the optional getters of GetComChannelFromComInterface, which pass true.
    return getTermValue(TAG_COM_INTERFACE, ComInterfaceVariable.class, false);
  }
}
