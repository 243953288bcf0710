/*
 * Declares a string-typed OTX term with no operands in the DiagConfiguration namespace. Its schema
 * type, namespace prefix, value type and nucleus are fixed here.
 * GetActiveVehicleInformationNucleus is created as its nucleus.
 */
package com.bosch.gradex.otx.diagconfig.core.term;

import com.bosch.gradex.otx.diagconfig.core.Constants;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.gradex.otx.term.Operand;
import com.teradyne.gradex.otx.term.string.AbstractStringTerm;

/**
 * Term Realisation: GetActiveVehicleInformation<br>
 * Type: String<br>
 * Namespace: http://iso.org/OTX/1.0.0/DiagConfiguration<br>
 * <br>
 * Operands: None<br>
 */
public class GetActiveVehicleInformation extends AbstractStringTerm
{
	public static final String SCHEMA_TYPE = "GetActiveVehicleInformation";
	/**
	 * The empty array declares that the term takes no operands.
	 */
	private static final Operand[] OPERANDS = {};

	@Override
	public String getSchemaType()
	{
		return SCHEMA_TYPE;
	}

	@Override
	public boolean inSchema(int i_ExtendedSchemaID)
	{
		boolean match = false;
		// The term is accepted only for extended schema ID 7; every other ID yields false.
		if(i_ExtendedSchemaID == 7)
		{
			match = true;
		}
		
		return match;
	}

	@Override
	public String getNamespacePrefix()
	{
		return Constants.PREFIX_DIAGCONFIG;
	}

	@Override
	public Operand[] getOperands()
	{
		return OPERANDS;
	}

	@Override
	public Class<? extends String> getType()
	{
		return String.class;
	}

	@Override
	protected Nucleus createNucleus()
	{
		return new GetActiveVehicleInformationNucleus();
	}

}
