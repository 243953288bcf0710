// Stand-in for an ODX physical vehicle link: its type (e.g. ISO_11898_2_DWCAN), connector pins and com parameters.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class PhysicalVehicleLink extends AbstractDataModelItem {

    private String type;
    private final List<VehicleConnectorPin> pins = new ArrayList<>();
    private final List<ComParam> comParamReferences = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<VehicleConnectorPin> getPins() {
        return pins;
    }

    public List<ComParam> getComParamReferences() {
        return comParamReferences;
    }
}
