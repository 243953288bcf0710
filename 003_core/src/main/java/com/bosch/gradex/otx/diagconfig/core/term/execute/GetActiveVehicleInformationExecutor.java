/*
 * Walks from the default domain to its active project and then to that project's active vehicle,
 * and returns the vehicle's DiagCom id as this term's value. Each step is null-checked in that
 * order, and a null at any step returns an empty string.
 */
package com.bosch.gradex.otx.diagconfig.core.term.execute;

import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.api.data.IDiagComVehicle;
import com.spx.gradex.ucl.core.DiagComDomainsExtensionPoint;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

public class GetActiveVehicleInformationExecutor extends AbstractTermExecutor {

    @Override
    public Object getTermResult() throws OtxRuntimeException {
        IDiagComDomain domain = DiagComDomainsExtensionPoint.getDefaultDomain();
        if (domain != null) {
            final IDiagComProject project = domain.getActiveProject();
            if (project != null) {
                // The vehicle is looked up only after a non-null active project has been found.
                IDiagComVehicle vehicle = project.getActiveVehicle();
                if (vehicle != null) {
                    return vehicle.getDiagComId();
                }
            }
        }

        // A missing domain, project or vehicle all give the same empty-string result.
        return "";
    }

}
