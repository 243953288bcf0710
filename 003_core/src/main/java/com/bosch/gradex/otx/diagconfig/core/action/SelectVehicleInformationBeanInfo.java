/*
 * Supplies the bean description for SelectVehicleInformation, built from its schema type name and
 * the DiagConfiguration group.
 */
package com.bosch.gradex.otx.diagconfig.core.action;

import com.bosch.gradex.otx.diagconfig.core.Constants;
import com.teradyne.gradex.otx.action.ActionRealisationBeanInfo;

import java.beans.BeanDescriptor;

public class SelectVehicleInformationBeanInfo extends ActionRealisationBeanInfo
{

	@Override
	protected Class<SelectVehicleInformation> getBeanClass()
	{
		return SelectVehicleInformation.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Reuses SelectVehicleInformation.SCHEMA_TYPE, so the descriptor name matches what the
		// action reports as its schema type.
		return getBeanDescriptor(SelectVehicleInformation.SCHEMA_TYPE, Constants.GROUP_DIAGCONFIG);
	}
}
