// Stand-in for the ODX compu method categories.
package com.spx.commsserver.datamodel.odx;

public enum CompuCategory {
    IDENTICAL, LINEAR, SCALE_LINEAR, TEXTTABLE, COMPUCODE, TAB_INTP, RAT_FUNC, SCALE_RAT_FUNC
}
