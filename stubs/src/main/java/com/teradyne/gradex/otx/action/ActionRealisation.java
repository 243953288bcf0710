// Stand-in for the OTX runtime's action base: an action executes once and tells its listener the outcome.
package com.teradyne.gradex.otx.action;

import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.exception.OtxException;

import java.util.HashSet;
import java.util.Set;

public abstract class ActionRealisation extends OtxNode {

  /**
   * @return the OTX exception types the action may end in, a new set each call; a plain action
   *         declares none
   */
  public Set<Class<? extends OtxException>> getThrownExceptions() {
    return new HashSet<>();
  }

  /**
   * Runs the action; it reports exactly one outcome to the listener.
   */
  public abstract void execute(TacticContext i_Context, TacticListener i_Listener);
}
