// Stand-in for the ODX compu method categories the comms server converts with.
package com.spx.commsserver.datamodel.odx;

public enum CompuCategory {
    IDENTICAL, LINEAR, SCALE_LINEAR, TEXTTABLE
}
