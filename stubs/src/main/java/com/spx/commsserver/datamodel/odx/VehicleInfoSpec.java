// Stand-in for an ODX vehicle info spec container: the vehicle informations of a project.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfoSpec extends ODXContainer {

    private final List<VehicleInformation> vehicleInformations = new ArrayList<>();

    public List<VehicleInformation> getVehicleInformations() {
        return vehicleInformations;
    }
}
