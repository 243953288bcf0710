/*
 * Base for a domain whose data is read from a diagnostic database. Subclasses supply the links,
 * the services of a link or functional group, a link's DTCs, and the vehicles of the active
 * project; this class keeps only the id. Links are fetched first, and the per-link service and DTC
 * lookups take one of those links as their argument. reset is a hook run before data is loaded
 * again; since the base caches nothing, it does nothing.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.spx.gradex.ucl.api.data.IDiagComDomain;

import java.util.List;

/**
 * Base of a domain that loads its links, services and DTCs from a diagnostic database; each link loads its services
 * through this domain.
 */
public abstract class LoaderDiagComDomain implements IDiagComDomain {

    /**
     * Returned by getDiagComId; null until setId is called.
     */
    private String id;

    @Override
    public String getDiagComId() {
        return id;
    }

    /**
     * @param id the id of the domain, which also names its channel source
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Called when another project or vehicle is selected, before the data is loaded again. The base keeps nothing
     * loaded: each link loads its own services on first use.
     */
    public void reset() {
        // nothing is kept here
    }

    /**
     * @return the links read from the database, each with this domain set
     */
    public abstract List<DiagComLink> getLinks();

    /**
     * @param link a link of this domain
     * @return the services of all variants of the link
     */
    public abstract List<DiagComService> getServices(DiagComLink link);

    /**
     * @param functionalGroup a functional group of this domain
     * @return the services of the functional group
     */
    public abstract List<DiagComService> getServices(DiagComFunctionalGroup functionalGroup);

    /**
     * @param link a link of this domain
     * @return the DTCs of all variants of the link
     */
    public abstract List<DiagComDtc> getDtcs(DiagComLink link);

    /**
     * @return the names of the vehicles of the active project
     */
    public abstract List<String> getAvailableVehicles();

    /**
     * @param id the name of a vehicle
     * @return the vehicle's information, or null
     */
    public abstract VehicleInformation getVehicleInformation(String id);
}
