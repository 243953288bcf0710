// Stand-in for an ODX functional group: a diag layer whose services address a group of ECUs.
package com.spx.commsserver.datamodel.odx;

public class FunctionalGroup extends DiagLayerWithComParamRefs {
}
