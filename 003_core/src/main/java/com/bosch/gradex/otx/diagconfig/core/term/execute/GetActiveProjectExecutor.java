/*
 * Returns the DiagCom id of the default domain's active project as this term's value. If there is
 * no default domain or no active project, it returns an empty string instead.
 */
package com.bosch.gradex.otx.diagconfig.core.term.execute;

import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.core.DiagComDomainsExtensionPoint;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

public class GetActiveProjectExecutor extends AbstractTermExecutor {

    @Override
    public Object getTermResult() throws OtxRuntimeException {
        IDiagComDomain domain = DiagComDomainsExtensionPoint.getDefaultDomain();
        if (domain != null) {
            final IDiagComProject project = domain.getActiveProject();
            if (project != null) {
                return project.getDiagComId();
            }
        }

        // An empty string, never null, is the result when either the domain or its active project
        // is missing.
        return "";
    }

}
