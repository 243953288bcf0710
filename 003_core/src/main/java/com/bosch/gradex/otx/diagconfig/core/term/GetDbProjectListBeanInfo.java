/*
 * Supplies the bean description for GetDbProjectList, built from its schema type name and the
 * DiagConfiguration group.
 */
package com.bosch.gradex.otx.diagconfig.core.term;

import com.bosch.gradex.otx.diagconfig.core.Constants;
import com.teradyne.gradex.otx.term.list.AbstractListTermBeanInfo;

import java.beans.BeanDescriptor;

public class GetDbProjectListBeanInfo extends AbstractListTermBeanInfo
{

	@Override
	protected Class<? extends GetDbProjectList> getBeanClass()
	{
		return GetDbProjectList.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Passes GetDbProjectList.SCHEMA_TYPE, so the descriptor name matches the term's schema
		// type.
		return getBeanDescriptor(GetDbProjectList.SCHEMA_TYPE, Constants.GROUP_DIAGCONFIG);
	}

}
