// Stand-in for an ODX structure: a DOP made of parameters.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.ArrayList;
import java.util.List;

public class Structure extends DopBase implements IParameterHolder {

    private final List<Parameter> parameters = new ArrayList<>();

    public List<Parameter> getParameters() {
        return parameters;
    }

    @Override
    public List<Parameter> getParameters(ShortNameContext context) {
        return parameters;
    }
}
