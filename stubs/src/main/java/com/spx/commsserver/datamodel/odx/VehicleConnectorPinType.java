// Stand-in for the ODX pin types of a vehicle connector pin.
package com.spx.commsserver.datamodel.odx;

public enum VehicleConnectorPinType {
    HI, LO
}
