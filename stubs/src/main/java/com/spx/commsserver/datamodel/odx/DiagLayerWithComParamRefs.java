// Stand-in for an ODX diag layer that carries communication parameter values.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public abstract class DiagLayerWithComParamRefs extends DiagLayer {

    private final List<ComParam> comParams = new ArrayList<>();

    public List<ComParam> getComParams() {
        return comParams;
    }

    /** The com parameter with this short name in this layer or, failing that, in its parents. */
    public ComParam getComParam(String shortname) {
        return ownOrInherited(byShortname(comParams, shortname), parent -> parent instanceof DiagLayerWithComParamRefs
                ? ((DiagLayerWithComParamRefs) parent).getComParam(shortname) : null);
    }
}
