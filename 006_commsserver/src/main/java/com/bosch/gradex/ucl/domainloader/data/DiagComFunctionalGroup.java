/*
 * Looks up a functional group's services through its domain, the same way DiagComLink does.
 * DiagComLink.getServices still caches the result and wraps it as unmodifiable, so this runs once
 * per group after a successful call.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A functional group: a link that addresses several ECUs at once. Its services come from the group's own diag layer.
 */
public class DiagComFunctionalGroup extends DiagComLink {

    /**
     * @return the services the domain finds for this functional group; none without a domain
     */
    @Override
    protected List<IDiagComService> loadServices() {
        if (getDomain() == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(getDomain().getServices(this));
    }
}
