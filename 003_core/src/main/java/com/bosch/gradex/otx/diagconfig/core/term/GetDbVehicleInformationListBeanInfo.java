/*
 * Supplies the bean description for GetDbVehicleInformationList, built from its schema type name
 * and the DiagConfiguration group.
 */
package com.bosch.gradex.otx.diagconfig.core.term;

import com.bosch.gradex.otx.diagconfig.core.Constants;
import com.teradyne.gradex.otx.term.list.AbstractListTermBeanInfo;

import java.beans.BeanDescriptor;

public class GetDbVehicleInformationListBeanInfo extends AbstractListTermBeanInfo
{

	@Override
	protected Class<? extends GetDbVehicleInformationList> getBeanClass()
	{
		return GetDbVehicleInformationList.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Passes GetDbVehicleInformationList.SCHEMA_TYPE, so the descriptor name matches the
		// term's schema type.
		return getBeanDescriptor(GetDbVehicleInformationList.SCHEMA_TYPE, Constants.GROUP_DIAGCONFIG);
	}

}
