/*
 * Supplies the bean description for GetActiveVehicleInformation, built from its schema type name
 * and the DiagConfiguration group.
 */
package com.bosch.gradex.otx.diagconfig.core.term;

import com.bosch.gradex.otx.diagconfig.core.Constants;
import com.teradyne.gradex.otx.term.string.AbstractStringTermBeanInfo;

import java.beans.BeanDescriptor;

public class GetActiveVehicleInformationBeanInfo extends AbstractStringTermBeanInfo
{

	@Override
	protected Class<? extends GetActiveVehicleInformation> getBeanClass()
	{
		return GetActiveVehicleInformation.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Passes GetActiveVehicleInformation.SCHEMA_TYPE, so the descriptor name matches the
		// term's schema type.
		return getBeanDescriptor(GetActiveVehicleInformation.SCHEMA_TYPE, Constants.GROUP_DIAGCONFIG);
	}
}
