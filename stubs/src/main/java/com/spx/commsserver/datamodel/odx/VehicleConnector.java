// Stand-in for an ODX vehicle connector: its pins.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class VehicleConnector extends AbstractDataModelItem {

    private final List<VehicleConnectorPin> pins = new ArrayList<>();

    public List<VehicleConnectorPin> getPins() {
        return pins;
    }
}
