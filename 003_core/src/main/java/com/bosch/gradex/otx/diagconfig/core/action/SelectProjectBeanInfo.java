/*
 * Supplies the bean description for SelectProject, built from its schema type name and the
 * DiagConfiguration group.
 */
package com.bosch.gradex.otx.diagconfig.core.action;

import com.bosch.gradex.otx.diagconfig.core.Constants;
import com.teradyne.gradex.otx.action.ActionRealisationBeanInfo;

import java.beans.BeanDescriptor;

public class SelectProjectBeanInfo extends ActionRealisationBeanInfo
{

	@Override
	protected Class<SelectProject> getBeanClass()
	{
		return SelectProject.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Uses the same SCHEMA_TYPE that SelectProject returns, so the two names stay in step.
		return getBeanDescriptor(SelectProject.SCHEMA_TYPE, Constants.GROUP_DIAGCONFIG);
	}
}
