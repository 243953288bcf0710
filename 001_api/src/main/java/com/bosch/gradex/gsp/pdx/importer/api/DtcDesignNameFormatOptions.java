package com.bosch.gradex.gsp.pdx.importer.api;

import org.osgi.framework.FrameworkUtil;

/**
 * Representation of preference option(s) related to a property
 */
public enum DtcDesignNameFormatOptions
{
	/** Don't apply any format to the design name. */
	NO_FORMAT(Messages.DtcDesignNameFormatOptions_0),

	/** Format as hex code. */
	HEX_CODE(Messages.DtcDesignNameFormatOptions_1),

	/** Apply the ECU type and the DTC_Type. */
	ECU_DTC_TYPE_FORMAT(Messages.DtcDesignNameFormatOptions_2),

	/** Apply the formatted trouble code value. */
	DTC_TROUBLE_CODE(Messages.DtcDesignNameFormatOptions_3),
	/**
	 * The static fields below are initialised after the constants. The qualifier lookup needs this
	 * class loaded from an OSGi bundle, because getBundle gives null otherwise.
	 */
	;

	/** The preferences qualifier, the symbolic name of this bundle. */
	public static final String PREFERENCES_QUALIFIER = FrameworkUtil
			.getBundle(DtcDesignNameFormatOptions.class).getSymbolicName();


	/** The Constant DTC_DESIGN_NAME_FORMAT_PROPERTY. */
	public static final String DTC_DESIGN_NAME_FORMAT_PROPERTY = "DtcDesignNameOptions"; //$NON-NLS-1$

	/** The text representation. */
	private final String textRepresentation;

	/**
	 * Instantiates a new design name format option.
	 *
	 * @param text
	 *     the text
	 */
	private DtcDesignNameFormatOptions(String text)
	{
		textRepresentation = text;
	}

	/**
	 * Returns the localized text, not the constant name, so use name() and valueOf() for stored
	 * preference values.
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
		// Each row is {shown text, stored value}: the localized label and the constant name. Row
		// order is the display order.
		return new String[][] {
				{
						NO_FORMAT.toString(), NO_FORMAT.name()
				},
				{
						HEX_CODE.toString(), HEX_CODE.name()
				},
				{
						ECU_DTC_TYPE_FORMAT.toString(), ECU_DTC_TYPE_FORMAT.name()
				},
				{
						DTC_TROUBLE_CODE.toString(), DTC_TROUBLE_CODE.name()
				}
		};
	}
}
