// Stand-in for an ODX ECU variant: a diag layer inheriting from its base variant.
package com.spx.commsserver.datamodel.odx;

public class Variant extends DiagLayerWithComParamRefs {
}
