package com.bosch.gradex.gsp.pdx.importer.api;

import com.teradyne.ds.util.ApplicationLogger;

import org.eclipse.core.runtime.IStatus;

/**
 * The Enum ELogSeverity.
 */
public enum ELogSeverity
{
	/**
	 * No message wants to be logged
	 */
	NONE(Messages.ELogSeverity_0), 
	/**
	 * Messages are for information only, the job was successful.
	 */
	INFO(Messages.ELogSeverity_1), 
	/**
	 * Messages are warning but not a success condition, the job is still not failed.
	 */
	WARNING(Messages.ELogSeverity_2), 
	/**
	 * Messages are errors and the job is marked as failed.
	 */
	ERROR(Messages.ELogSeverity_3);

	private String localizedString;

	private ELogSeverity(String localizedString)
	{
		this.localizedString = localizedString;
	}

	/**
	 * Parse ELogSeverity from string.
	 * 
	 * @param logSeverity
	 *             The string to parse
	 * 
	 * @return The ELogSeverity or null
	 */
	public static ELogSeverity fromXmlTag(String logSeverity)
	{
		// Exact, case-sensitive match: "ERROR" parses and "error" returns null, unlike
		// ELogProfile.fromXmlTag, which uppercases first.
		if (logSeverity != null)
		{
			try
			{
				return ELogSeverity.valueOf(logSeverity);
			}
			catch (IllegalArgumentException e)
			{
				ApplicationLogger.getLogger(ELogSeverity.class).debug(e);
			}
		}

		return null;
	}

	public String xmlTag()
	{
		return this.name();
	}

	public String localizedMessage()
	{
		return localizedString;
	}

	public static String[] comboBoxItems()
	{
		String[] ret = new String[ELogSeverity.values().length];
		for (int i = 0; i < ELogSeverity.values().length; i++)
		{
			ret[i] = ELogSeverity.values()[i].localizedMessage();
		}
		return ret;
	}

	/**
	 * A null severity throws NullPointerException from the switch. NONE maps to Integer.MAX_VALUE,
	 * which matches no IStatus constant.
	 */
	public static int toStatusValue(ELogSeverity severity)
	{
		switch (severity)
		{
			case INFO:
				return IStatus.INFO;
			case WARNING:
				return IStatus.WARNING;
			case ERROR:
				return IStatus.ERROR;
			default:
				return Integer.MAX_VALUE;
		}
	}

	/**
	 * Any status other than INFO, WARNING or ERROR, including IStatus.OK, gives "NONE". So
	 * toStatusValue(NONE) passed back in here also yields "NONE".
	 */
	public static String statusToXmlTag(int status)
	{
		ELogSeverity severity = null;
		switch (status)
		{
			case IStatus.INFO:
				severity = ELogSeverity.INFO;
				break;
			case IStatus.WARNING:
				severity = ELogSeverity.WARNING;
				break;
			case IStatus.ERROR:
				severity = ELogSeverity.ERROR;
				break;
			default:
				severity = ELogSeverity.NONE;
		}
		return severity.xmlTag();
	}

	/**
	 * Parses localized strings
	 * 
	 * @param tag
	 *             The tag to parse
	 * @return the value of the corresponding tag or null if not found
	 */
	public static ELogSeverity fromLocalizedMessage(String tag)
	{
		// Case-insensitive match; null or unmatched input returns null, and the first declared
		// match wins.
		for (ELogSeverity value : values())
		{
			if (value.localizedString.equalsIgnoreCase(tag))
			{
				return value;
			}
		}

		return null;
	}
}
