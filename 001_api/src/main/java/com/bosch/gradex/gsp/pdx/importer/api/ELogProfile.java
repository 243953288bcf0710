package com.bosch.gradex.gsp.pdx.importer.api;

import com.teradyne.ds.util.ApplicationLogger;

/**
 * The Enum ELogProfile.
 */
public enum ELogProfile
{
	VERBOSE(Messages.ELogProfile_0), 
	ERRORS_WARNINGS(Messages.ELogProfile_1), 
	ERRORS_ONLY(Messages.ELogProfile_2);

	private String localizedString;

	private ELogProfile(String localized)
	{
		localizedString = localized;
	}

	public String localizedMessage()
	{
		return localizedString;
	}

	/**
	 * Lowercased constant name, e.g. ERRORS_WARNINGS gives "errors_warnings". fromXmlTag
	 * uppercases it back.
	 */
	public String xmlTag()
	{
		return this.name().toLowerCase();
	}

	/**
	 * Parses localized strings
	 * 
	 * @param tag
	 *             The tag to parse
	 * @return the value of the corresponding tag or null if not found
	 */
	public static ELogProfile fromLocalizedMessage(String tag)
	{
		// Case-insensitive match. A null tag returns null because equalsIgnoreCase(null) is false,
		// and when two texts match, the first declared wins.
		for (ELogProfile value : values())
		{
			if (value.localizedString.equalsIgnoreCase(tag))
			{
				return value;
			}
		}

		return null;
	}

	/**
	 * Parse ELogProfile from string.
	 * 
	 * @param tag
	 *             The tag to parse
	 * 
	 * @return The ELogProfile or null
	 */
	public static ELogProfile fromXmlTag(String tag)
	{
		// A null tag or an unknown name returns null; the unknown case is only logged at debug
		// level.
		if (tag != null)
		{
			try
			{
				String name = tag.toUpperCase();
				return ELogProfile.valueOf(name);
			}
			catch (IllegalArgumentException e)
			{
				ApplicationLogger.getLogger(ELogSeverity.class).debug(e);
			}
		}

		return null;
	}

	/**
	 * Items follow declaration order, so index i matches values()[i].
	 */
	public static String[] comboBoxItems()
	{
		String[] ret = new String[ELogProfile.values().length];
		for (int i = 0; i < ELogProfile.values().length; i++)
		{
			ret[i] = ELogProfile.values()[i].localizedMessage();
		}
		return ret;
	}

	public static int size()
	{
		return ELogProfile.values().length;
	}
}
