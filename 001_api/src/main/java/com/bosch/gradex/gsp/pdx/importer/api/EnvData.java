/*
 * Mutable holder for one environment-data entry: an id, a display name, its variants, a list of
 * DTC numbers, a map from labels to service infos, and an optional link to another entry. It is
 * filled through setters and addServiceInfo, then read through the IEnvData getters, which return
 * the stored collections themselves.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EnvData implements IEnvData
{
	private String id;
	/**
	 * Starts empty rather than null so that getName can test isEmpty.
	 */
	private String name = ""; //$NON-NLS-1$
	private List<IVariantInfo> variants = new ArrayList<>();
	/**
	 * Stays null until setDtcs is called, whereas variants starts as an empty list.
	 */
	private List<Long> dtcs;
	/**
	 * Keeps insertion order; adding the same label again replaces its service info in place.
	 */
	private final Map<ILabelInfo, IServiceInfo> serviceInfos = new LinkedHashMap<>();
	private Optional<IEnvData> allDtcsEnvData = Optional.empty();


	public void setId(String id)
	{
		this.id = id;
	}


	@Override
	public String getId()
	{
		return id;
	}


	/**
	 * A null argument is ignored and the previous name is kept.
	 */
	public void setName(String name)
	{
		if (name != null)
		{
			this.name = name.trim();
		}
	}


	@Override
	public Optional<IEnvData> getAllDtcsEnvData()
	{
		return allDtcsEnvData;
	}


	public void setAllDtcsEnvData(Optional<IEnvData> allDtcsEnvData)
	{
		this.allDtcsEnvData = allDtcsEnvData;
	}


	/**
	 * For example, after setName("  ") the trimmed name is empty, so the id is returned instead.
	 */
	@Override
	public String getName()
	{
		// if the name is empty, fall back to the ID
		if (name.isEmpty())
		{
			return getId();
		}
		return name;
	}


	public void setVariants(List<IVariantInfo> variants)
	{
		this.variants = variants;
	}


	@Override
	public List<IVariantInfo> getVariants()
	{
		return variants;
	}


	public void addServiceInfo(ILabelInfo li, IServiceInfo si)
	{
		serviceInfos.put(li, si);
	}


	@Override
	public Map<ILabelInfo, IServiceInfo> getServiceInfos()
	{
		return serviceInfos;
	}


	public void setDtcs(List<Long> dtcs)
	{
		this.dtcs = dtcs;
	}


	@Override
	public List<Long> getDtcs()
	{
		return dtcs;
	}
}
