/*
 * Returns the names of the projects that the default domain reports as available, converted into a
 * name list by DiagComUtilities.
 */
package com.bosch.gradex.otx.diagconfig.core.term.execute;

import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.core.DiagComDomainsExtensionPoint;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.diagcom.DiagComUtilities;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

import java.util.Collections;

public class GetDbProjectListExecutor extends AbstractTermExecutor {

    @Override
    public Object getTermResult() throws OtxRuntimeException {
        IDiagComDomain domain = DiagComDomainsExtensionPoint.getDefaultDomain();
        if (domain != null) {
            return DiagComUtilities.getDiagComProjectNames(domain.getAvailableProjects());
        }

        // Without a default domain the result is an immutable empty list, not the empty string
        // used by the single-value terms.
        return Collections.emptyList();
    }

}
