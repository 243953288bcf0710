/*
 * Returns the vehicle ids of the default domain's active project, built by DiagComUtilities. If
 * there is no default domain, it returns an immutable empty list.
 */
package com.bosch.gradex.otx.diagconfig.core.term.execute;

import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.core.DiagComDomainsExtensionPoint;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.diagcom.DiagComUtilities;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

import java.util.Collections;

public class GetDbVehicleInformationListExecutor extends AbstractTermExecutor {

    @Override
    public Object getTermResult() throws OtxRuntimeException {
        IDiagComDomain domain = DiagComDomainsExtensionPoint.getDefaultDomain();
        if (domain != null) {
            final IDiagComProject project = domain.getActiveProject();
            // Only vehicles of the active project are listed, not vehicles from every available
            // project.
            return DiagComUtilities.getDiagComVehicleIds(project);
        }

        // An immutable empty list stands for the case where no default domain exists.
        return Collections.emptyList();
    }

}
