/*
 * Holds five optional strings for an import context: admin data, name, comms project, date and
 * MD5. Each is set through a plain setter and read back as an Optional, which is empty while the
 * field is unset or was set to null.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.Optional;

public class AdminDataContext
{
	/**
	 * All fields start null. Setters store values as given, without trimming or checks, so passing
	 * null clears a value again.
	 */
	private String adminData;
	private String pdxName;
	private String commsProject;
	private String pdxDate;
	private String pdxMD5;

	public Optional<String> getAdminData()
	{
		return Optional.ofNullable(adminData);
	}

	public void setAdminData(String adminData)
	{
		this.adminData = adminData;
	}

	public Optional<String> getPdxName()
	{
		return Optional.ofNullable(pdxName);
	}

	public void setPdxName(String pdxName)
	{
		this.pdxName = pdxName;
	}

	public Optional<String> getCommsProject()
	{
		return Optional.ofNullable(commsProject);
	}

	public void setCommsProject(String commsProject)
	{
		this.commsProject = commsProject;
	}

	public Optional<String> getPdxDate()
	{
		return Optional.ofNullable(pdxDate);
	}

	public void setPdxDate(String pdxDate)
	{
		this.pdxDate = pdxDate;
	}

	public Optional<String> getPdxMD5()
	{
		return Optional.ofNullable(pdxMD5);
	}

	public void setPdxMD5(String pdxMD5)
	{
		this.pdxMD5 = pdxMD5;
	}
}
