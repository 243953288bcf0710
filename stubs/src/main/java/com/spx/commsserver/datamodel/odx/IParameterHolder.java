// Stand-in for the ODX model's parameter holder: requests, responses, structures and parameters with children.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.List;

public interface IParameterHolder {

    /** The child parameters, with short name references resolved in the given context. */
    List<Parameter> getParameters(ShortNameContext context);
}
