// Stand-in for the application's tactic model: the result name of a node that completed normally.
package com.teradyne.ds.gradex.tactic;

public interface TacticModel {

  /** The result of a node that completed normally. */
  String defaultResult = "default";
}
