/*
 * Declares an OTX list term in the DiagConfiguration namespace whose elements are strings. It
 * keeps the operands inherited from AbstractListTerm. GetDbProjectListNucleus is created as its
 * nucleus.
 */
package com.bosch.gradex.otx.diagconfig.core.term;

import com.bosch.gradex.otx.diagconfig.core.Constants;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.term.list.AbstractListTerm;
import com.teradyne.gradex.otx.term.string.StringDeclaration;

/**
 * Term Realisation: GetDbProjectList<br>
 * Type: List of String<br>
 * Namespace: http://iso.org/OTX/1.0.0/DiagConfiguration<br>
 * <br>
 * Operands: None<br>
 */
public class GetDbProjectList extends AbstractListTerm
{
	public static final String SCHEMA_TYPE = "GetDbProjectList";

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
	protected Nucleus createNucleus()
	{
		return new GetDbProjectListNucleus();
	}

	@Override
	public IOtxDataType getDataType()
	{
		// Builds the list data type with StringDeclaration.TYPE as its element type, giving a list
		// of strings.
		return getListValueType(StringDeclaration.TYPE);
	}
}
