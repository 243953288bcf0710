/*
 * Wraps an environment-data object as a value parameter, so code that walks parameters can reach
 * it. When an environment-data object is given, its short name and the object itself, used as the
 * DOP, replace the inherited answers. With null, every overridden method falls back to
 * ValueParameter.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.EnvironmentData;
import com.spx.commsserver.datamodel.odx.ValueParameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

public class EnvironmentDataParameter extends ValueParameter
{
	private final EnvironmentData envData;


	public EnvironmentDataParameter(EnvironmentData envData)
	{
		this.envData = envData;
	}


	@Override
	public String getShortname()
	{
		if (envData != null)
		{
			return envData.getShortname();
		}
		else
		{
			return super.getShortname();
		}
	}


	@Override
	public DopBase getDop(ShortNameContext context)
	{
		if (envData != null)
		{
			return envData;
		}
		else
		{
			return super.getDop(context);
		}
	}


	/**
	 * Extends the inherited hash as 31 * superHash plus the wrapped object's hash, or plus 0 when
	 * it is null.
	 */
	@Override
	public int hashCode()
	{
		int superHash = super.hashCode();
		return 31 * superHash + ((envData == null) ? 0 : envData.hashCode());
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// super.equals runs first; the class check after it keeps subclasses unequal and ensures
		// the cast below cannot fail.
		if (!super.equals(obj))
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		EnvironmentDataParameter other = (EnvironmentDataParameter) obj;
		if (envData == null)
		{
			if (other.envData != null)
			{
				return false;
			}
		}
		else if (!envData.equals(other.envData))
		{
			return false;
		}
		return true;
	}


	public EnvironmentData getEnvData()
	{
		return envData;
	}
}
