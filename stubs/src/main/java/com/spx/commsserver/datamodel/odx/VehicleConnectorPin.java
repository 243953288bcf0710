// Stand-in for an ODX vehicle connector pin: number and type.
package com.spx.commsserver.datamodel.odx;

public class VehicleConnectorPin extends AbstractDataModelItem {

    private long pinNumber;
    private VehicleConnectorPinType pinType;

    public long getPinNumber() {
        return pinNumber;
    }

    public void setPinNumber(long pinNumber) {
        this.pinNumber = pinNumber;
    }

    public VehicleConnectorPinType getPinType() {
        return pinType;
    }

    public void setPinType(VehicleConnectorPinType pinType) {
        this.pinType = pinType;
    }
}
