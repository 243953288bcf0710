package com.bosch.gradex.otx.diagconfig.core.term;

import com.teradyne.gradex.otx.term.list.AbstractListTermNucleus;

/**
 * List Term Nucleus for 'GetDbVehicleInformationList'
 */
public class GetDbVehicleInformationListNucleus extends AbstractListTermNucleus
{

}
