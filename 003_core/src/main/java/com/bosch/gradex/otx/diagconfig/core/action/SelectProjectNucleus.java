/*
 * The nucleus that SelectProject.createNucleus returns; it adds nothing to
 * ActionRealisationNucleus.
 */
package com.bosch.gradex.otx.diagconfig.core.action;

import com.teradyne.gradex.otx.action.ActionRealisationNucleus;

public class SelectProjectNucleus extends ActionRealisationNucleus
{

}
