package com.bosch.gradex.otx.diagconfig.core.term;

import com.teradyne.gradex.otx.term.string.AbstractStringTermNucleus;

/**
 * String Term Nucleus for 'GetActiveProject'
 */
public class GetActiveProjectNucleus extends AbstractStringTermNucleus
{

}
