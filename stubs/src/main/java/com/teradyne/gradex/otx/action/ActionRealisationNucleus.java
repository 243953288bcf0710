// Stand-in for the OTX runtime's action nucleus: the data part of an action (its operand values).
package com.teradyne.gradex.otx.action;

import com.teradyne.ds.gradex.atom.Nucleus;

public class ActionRealisationNucleus extends Nucleus {
}
