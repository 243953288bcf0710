// Stand-in for the application's tactic context: the run in which a node executes (carries nothing here).
package com.teradyne.ds.gradex.tactic;

public class TacticContext {
}
