// Stand-in for an ODX positive or negative response: its parameters.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.ArrayList;
import java.util.List;

public class Response extends AbstractDataModelItem implements IParameterHolder {

    private final List<Parameter> parameters = new ArrayList<>();

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) {
        replace(this.parameters, parameters);
    }

    @Override
    public List<Parameter> getParameters(ShortNameContext context) {
        return parameters;
    }
}
