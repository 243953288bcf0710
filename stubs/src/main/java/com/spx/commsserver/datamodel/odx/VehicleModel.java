// Stand-in for an ODX vehicle model: a model name a vehicle information applies to.
package com.spx.commsserver.datamodel.odx;

public class VehicleModel extends AbstractDataModelItem {
}
