/*
 * Realises an OTX action that makes a named project the active one in the default diagnostic
 * communication domain. execute reads the single string operand and compares it with the names of
 * the domain's available projects. On a match it sets that project through the domain and
 * completes. Otherwise it sends an unknown-target exception to the listener. SelectProjectNucleus
 * serves as its nucleus.
 */
package com.bosch.gradex.otx.diagconfig.core.action;

import com.bosch.gradex.otx.diagconfig.core.Constants;
import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.core.DiagComDomainsExtensionPoint;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.action.ActionRealisation;
import com.teradyne.gradex.otx.diagcom.DiagComUtilities;
import com.teradyne.gradex.otx.diagcom.exception.OtxUnknownTargetException;
import com.teradyne.gradex.otx.diagcom.exception.UnknownTargetException;
import com.teradyne.gradex.otx.exception.OtxException;
import com.teradyne.gradex.otx.term.Operand;
import com.teradyne.gradex.otx.term.string.StringTerm;

import java.util.List;
import java.util.Set;

/**
 * Action Realisation: SelectProject<br>
 * Type: Action<br>
 * Namespace: http://iso.org/OTX/1.0.0/DiagConfiguration<br>
 * <br>
 * Operands:<br>
 * 1. {@link String projectName}<br>
 * <br>
 * Exceptions: {@link UnknownTargetException}
 */
public class SelectProject extends ActionRealisation
{
	public static final String SCHEMA_TYPE = "SelectProject";
	/** Operand (Project) */
	private static final String TAG_PROJECT_NAME = "projectName";
	/**
	 * A single string-term operand whose tag is both the operand name and the key that
	 * getTermValue reads in execute.
	 */
	private static final Operand[] OPERANDS = 
	{ 
		new Operand(TAG_PROJECT_NAME, TAG_PROJECT_NAME, StringTerm.class),
	};
	
	@Override
	public String getSchemaType()
	{
		return SCHEMA_TYPE;
	}

	@Override
	public boolean inSchema(int i_ExtendedSchemaID)
	{
		boolean match = false;
		// The action is accepted only for extended schema ID 7; any other ID returns false.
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
	protected Nucleus createNucleus()
	{
		return new SelectProjectNucleus();
	}

	@Override
	public Set<Class<? extends OtxException>> getThrownExceptions()
	{
		// Adds UnknownTargetException to the inherited set, matching the OtxUnknownTargetException
		// that execute reports when the name is not found.
		Set<Class<? extends OtxException>> thrownExceptions = super.getThrownExceptions();
		thrownExceptions.add(UnknownTargetException.class);
		return thrownExceptions;
	}
	
	@Override
	public void execute(TacticContext i_Context, TacticListener i_Listener)
	{
		try
		{
			// Read the operand
			String projectName = getTermValue(TAG_PROJECT_NAME, String.class, false);

			// A missing default domain is not handled separately: it skips the lookup and ends in
			// the unknown-target report below.
			IDiagComDomain defaultDomain = DiagComDomainsExtensionPoint.getDefaultDomain();
			if(defaultDomain != null)
			{
				List<String> availableProjects = DiagComUtilities.getDiagComProjectNames(defaultDomain.getAvailableProjects());
				// The match is an exact, case-sensitive string equality: "P2" against available
				// ["P1", "P2"] selects P2, while "p2" falls through to the exception.
				if(availableProjects.contains(projectName))
				{
					defaultDomain.setActiveProject(DiagComUtilities.getDiagComProject(defaultDomain, projectName));
					i_Listener.tacticComplete(TacticModel.defaultResult);
					// Returning here stops the unknown-target report below from also firing, so
					// the listener is told either complete or exception.
					return;
				}
			}
			
			OtxUnknownTargetException unknownTargetException = new OtxUnknownTargetException(this, projectName);
			ExceptionEvent exceptionEvent = new ExceptionEvent(this, unknownTargetException);
			i_Listener.tacticException(exceptionEvent);
		}
		catch (OtxRuntimeException otxRuntimeException)
		{
			// OTX runtime errors from reading the operand or from the domain calls reach the
			// listener as an exception event instead of propagating.
			ExceptionEvent exceptionEvent = new ExceptionEvent(this, otxRuntimeException);			
			i_Listener.tacticException(exceptionEvent);
		}
	}

}
