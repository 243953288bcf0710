// Stand-in for the application's tactic listener: receives the one outcome of a node's execution.
package com.teradyne.ds.gradex.tactic;

import com.teradyne.ds.gradex.exception.ExceptionEvent;

public interface TacticListener {

  /**
   * The node completed with the named result.
   */
  void tacticComplete(String result);

  /**
   * The node failed.
   */
  void tacticException(ExceptionEvent event);
}
