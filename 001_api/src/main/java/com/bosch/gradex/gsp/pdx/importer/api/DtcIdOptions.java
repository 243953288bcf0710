package com.bosch.gradex.gsp.pdx.importer.api;

import org.osgi.framework.FrameworkUtil;

/**
 * Representation of preference option(s) related to a property
 */
public enum DtcIdOptions
{
	SHORT_NAME(Messages.DtcIdOptions_0),

	TROUBLE_CODE(Messages.DtcIdOptions_1),

	DISPLAY_TROUBLE_CODE(Messages.DtcIdOptions_2),

	/**
	 * The static fields are initialised after the constants. The qualifier lookup needs this class
	 * loaded from an OSGi bundle.
	 */
	;

	/** The preferences qualifier, the symbolic name of this bundle. */
	public static final String ODX_PREFERENCES_QUALIFIER = FrameworkUtil.getBundle(DtcIdOptions.class)
			.getSymbolicName();

	/** The Constant PREF_KEY. */
	public static final String PREF_KEY = "DtcIdOptions"; //$NON-NLS-1$

	/** The preference name. */
	public static final String PREF_NAME = Messages.DtcIdOptions_3;

	/** The Constant PREF_TIP. */
	public static final String PREF_TIP = Messages.DtcIdOptions_4;

	/** The text representation. */
	private final String textRepresentation;

	/**
	 * Instantiates a new DTC id option.
	 * 
	 * @param text
	 *             the text
	 */
	private DtcIdOptions(String text)
	{
		textRepresentation = text;
	}

	/**
	 * Returns the localized text; stored preferences use name().
	 */
	@Override
	public String toString()
	{
		return textRepresentation;
	}


	/**
	 * Gets the combo values for all enum values.
	 * 
	 * @return the combo values
	 */
	public static String[][] getComboValues()
	{
		// TROUBLE_CODE is listed first here, so the display order differs from the declaration
		// order.
		return new String[][] {
				{
						TROUBLE_CODE.toString(), TROUBLE_CODE.name()
				},
				{
						SHORT_NAME.toString(), SHORT_NAME.name()
				},
				{
						DISPLAY_TROUBLE_CODE.toString(), DISPLAY_TROUBLE_CODE.name()
				}
		};
	}
}
