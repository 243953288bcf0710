package com.bosch.gradex.ucl.domainloader.data;

import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.TextIdBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of a domain that loads its links, services and DTCs from a diagnostic database. The link list is loaded on first
 * use and kept until {@link #reset()}; each link loads its services and DTCs through this domain.
 */
public abstract class LoaderDiagComDomain implements IDiagComDomain {

    private String id;

    private List<IDiagComLink> links;

    private List<DiagComFunctionalGroup> functionalGroups;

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
     * The links of the active project, loaded through {@link #getLinks()} on the first call and kept until reset.
     */
    @Override
    public synchronized List<IDiagComLink> getDiagComLinks() {
        if (links == null) {
            links = Collections.unmodifiableList(new ArrayList<IDiagComLink>(getLinks()));
        }
        return links;
    }

    /**
     * The functional groups of the active project, loaded through {@link #getFunctionalGroups()} on the first call and kept
     * until reset.
     *
     * @return the functional groups
     */
    public synchronized List<DiagComFunctionalGroup> getDiagComFunctionalGroups() {
        if (functionalGroups == null) {
            functionalGroups = Collections.unmodifiableList(new ArrayList<>(getFunctionalGroups()));
        }
        return functionalGroups;
    }

    /**
     * Drops the loaded links and functional groups (and with them their services and DTCs), so that they are loaded
     * again from the data selected next.
     */
    public synchronized void reset() {
        links = null;
        functionalGroups = null;
    }

    /**
     * @return the text ids of the active project; none here
     */
    @Override
    public List<TextIdBean> getDiagComTextIDs() {
        return Collections.emptyList();
    }

    /**
     * @return the locale of the text ids; null here
     */
    @Override
    public String getDiagComTextLocale() {
        return null;
    }

    /**
     * @return the functional groups read from the database; none here
     */
    public List<DiagComFunctionalGroup> getFunctionalGroups() {
        return Collections.emptyList();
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
