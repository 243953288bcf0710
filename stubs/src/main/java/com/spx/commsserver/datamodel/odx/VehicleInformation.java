// Stand-in for an ODX vehicle information: vehicle models, logical links, physical links and connectors.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class VehicleInformation extends AbstractDataModelItem {

    private final List<VehicleModel> vehicleModels = new ArrayList<>();
    private final List<LogicalLink> logicalLinks = new ArrayList<>();
    private final List<PhysicalVehicleLink> physicalLinks = new ArrayList<>();
    private final List<VehicleConnector> vehicleConnectors = new ArrayList<>();

    public List<VehicleModel> getVehicleModels() {
        return vehicleModels;
    }

    public List<LogicalLink> getLogicalLinks() {
        return logicalLinks;
    }

    public List<PhysicalVehicleLink> getPhysicalLinks() {
        return physicalLinks;
    }

    public List<VehicleConnector> getVehicleConnectors() {
        return vehicleConnectors;
    }
}
