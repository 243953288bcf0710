// Stand-in for the comms server's data loader base: answers vehicles, links, base variants and functional groups from the name-to-container maps a subclass gives and the containers it reads; links read their layers through it.
package com.spx.commsserver.datamodel.commserver.loader;

import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.DiagLayerContainer;
import com.spx.commsserver.datamodel.odx.DiagLayerWithComParamRefs;
import com.spx.commsserver.datamodel.odx.FunctionalGroup;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.Reference;
import com.spx.commsserver.datamodel.odx.VehicleInfoSpec;
import com.spx.commsserver.datamodel.odx.VehicleInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractDataLoader implements DataLoader {

    protected final DataProvider dataProvider;

    protected VehicleInformation selectedVehicle;

    protected AbstractDataLoader(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /** Base variant short name to container id. */
    protected abstract Map<String, String> getEcuFilenameMap() throws DataException;

    /** Vehicle information short name to container id. */
    protected abstract Map<String, String> getVehicleInformationNameMap() throws DataException;

    /** Functional group short name to container id. */
    protected abstract Map<String, String> getFunctionalGroupNameMap() throws DataException;

    @Override
    public synchronized void setSelectedVehicle(String vehicle) throws DataException {
        selectedVehicle = getVehicleInformation(vehicle);
    }

    @Override
    public synchronized String getSelectedVehicleName() {
        return selectedVehicle == null ? "" : selectedVehicle.getShortname();
    }

    @Override
    public VehicleInformation getVehicleInformation(String id) throws DataException {
        String containerId = getVehicleInformationNameMap().get(id);
        if (containerId == null) {
            throw new DataException("Unknown Vehicle Information : " + id);
        }
        VehicleInfoSpec spec = getContainer(containerId, VehicleInfoSpec.class);
        for (VehicleInformation vehicleInformation : spec.getVehicleInformations()) {
            if (id.equals(vehicleInformation.getShortname())) {
                attach(vehicleInformation.getLogicalLinks());
                return vehicleInformation;
            }
        }
        throw new DataException("Vehicle Information " + id + " not found in container " + containerId);
    }

    @Override
    public List<String> getVehicleInformationNames() throws DataException {
        List<String> names = new ArrayList<>(getVehicleInformationNameMap().keySet());
        Collections.sort(names);
        return names;
    }

    @Override
    public List<LogicalLink> getLogicalLinks() throws DataException {
        VehicleInformation vehicle = selectedVehicle;
        if (vehicle == null) {
            throw new DataException("No vehicle information selected");
        }
        attach(vehicle.getLogicalLinks());
        return new ArrayList<>(vehicle.getLogicalLinks());
    }

    @Override
    public LogicalLink getLogicalLink(String name) throws DataException {
        VehicleInformation vehicle = selectedVehicle;
        if (vehicle != null) {
            for (LogicalLink link : vehicle.getLogicalLinks()) {
                if (link.getShortname() != null && link.getShortname().equals(name)) {
                    link.resolveWith(this::resolve);
                    return link;
                }
            }
        }
        throw new DataException("Unknown logical link : " + name);
    }

    @Override
    public BaseVariant getBaseVariant(String ecuName) throws DataException {
        String containerId = getEcuFilenameMap().get(ecuName);
        if (containerId == null) {
            throw new DataException("Unknown ECU : " + ecuName);
        }
        BaseVariant baseVariant = getContainer(containerId, DiagLayerContainer.class).getBaseVariant(ecuName);
        if (baseVariant == null) {
            throw new DataException("ECU " + ecuName + " not found in container " + containerId);
        }
        return baseVariant;
    }

    @Override
    public FunctionalGroup getFunctionalGroup(String name) throws DataException {
        String containerId = getFunctionalGroupNameMap().get(name);
        if (containerId == null) {
            throw new DataException("Unknown functional group : " + name);
        }
        FunctionalGroup group = getContainer(containerId, DiagLayerContainer.class).getFunctionalGroup(name);
        if (group == null) {
            throw new DataException("Functional group " + name + " not found in container " + containerId);
        }
        return group;
    }

    private void attach(List<LogicalLink> links) {
        for (LogicalLink link : links) {
            link.resolveWith(this::resolve);
        }
    }

    /** Reads the layer an ODX link points at: the container named by DOCREF, the layer with the ID-REF. */
    private DiagLayerWithComParamRefs resolve(Reference reference) {
        DiagLayerContainer container = getContainer(reference.getDocRef(), DiagLayerContainer.class);
        DiagLayerWithComParamRefs layer = container.getLayerByOdxId(reference.getIdRef());
        if (layer == null) {
            throw new DataException("No diag layer " + reference.getIdRef() + " in container " + reference.getDocRef());
        }
        return layer;
    }
}
