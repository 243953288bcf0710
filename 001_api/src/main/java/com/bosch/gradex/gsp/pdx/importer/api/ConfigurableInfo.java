/*
 * Extends a service description with a read service, a write service and one parameter for each,
 * so a single item can point to how it is read and how it is written. The four links are filled
 * one by one through setters. cloneConfigurableInfo copies them, together with the base identity
 * fields, into a fresh instance. Equality and hashing combine the inherited state with these four
 * links.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.Objects;

public class ConfigurableInfo extends ServiceInfo implements IConfigurableInfo
{

	private IServiceInfo readServiceInfo;
	private IServiceInfo writeServiceInfo;
	private IServiceInfoParam readServiceInfoParam;
	private IServiceInfoParam writeServiceInfoParam;


	public void setReadServiceInfo(IServiceInfo readServiceInfo)
	{
		this.readServiceInfo = readServiceInfo;
	}


	@Override
	public IServiceInfo getReadServiceInfo()
	{
		return readServiceInfo;
	}


	public void setReadServiceInfoParam(IServiceInfoParam readServiceInfoParam)
	{
		this.readServiceInfoParam = readServiceInfoParam;
	}

	@Override
	public IServiceInfoParam getReadServiceInfoParam()
	{
		return readServiceInfoParam;
	}


	public void setWriteServiceInfo(IServiceInfo writeServiceInfo)
	{
		this.writeServiceInfo = writeServiceInfo;
	}


	@Override
	public IServiceInfo getWriteServiceInfo()
	{
		return writeServiceInfo;
	}


	public void setWriteServiceInfoParam(IServiceInfoParam writeServiceInfoParam)
	{
		this.writeServiceInfoParam = writeServiceInfoParam;
	}


	@Override
	public IServiceInfoParam getWriteServiceInfoParam()
	{
		return writeServiceInfoParam;
	}


	/**
	 * Lets ServiceInfo.cloneServiceInfo fill a new ConfigurableInfo from the source, passing its
	 * two false flags as they stand. It then sets the ECU base variant, service id, name and text
	 * id directly. The four read/write links are stored as the same references the source returns,
	 * so both objects share them.
	 */
	public static ConfigurableInfo cloneConfigurableInfo(IConfigurableInfo configurableInfo)
	{
		final ConfigurableInfo cloned = (ConfigurableInfo) ServiceInfo.cloneServiceInfo(new ConfigurableInfo(),
				configurableInfo, false, false);
		cloned.setEcuBaseVariantId(configurableInfo.getEcuBaseVariantId());
		cloned.setServiceId(configurableInfo.getServiceId());
		cloned.setServiceName(configurableInfo.getServiceName());
		cloned.setServiceTextId(configurableInfo.getServiceTextId());
		cloned.setReadServiceInfo(configurableInfo.getReadServiceInfo());
		cloned.setWriteServiceInfo(configurableInfo.getWriteServiceInfo());
		cloned.setReadServiceInfoParam(configurableInfo.getReadServiceInfoParam());
		cloned.setWriteServiceInfoParam(configurableInfo.getWriteServiceInfoParam());
		return cloned;
	}


	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Comparing getClass means a subclass instance never equals a plain ConfigurableInfo, even
		// when all fields match.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		final ConfigurableInfo ci = (ConfigurableInfo) o;
		if (super.equals(ci) && Objects.equals(readServiceInfo, ci.readServiceInfo)
				&& Objects.equals(writeServiceInfo, ci.writeServiceInfo)
				&& Objects.equals(readServiceInfoParam, ci.readServiceInfoParam)
				&& Objects.equals(writeServiceInfoParam, ci.writeServiceInfoParam))
		{
			return true;
		}
		return false;
	}


	/**
	 * Hashes exactly the fields that equals compares, so equal objects get equal hashes; null
	 * links are accepted by Objects.hash.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(super.hashCode(), readServiceInfo, writeServiceInfo, readServiceInfoParam,
				writeServiceInfoParam);
	}

}
