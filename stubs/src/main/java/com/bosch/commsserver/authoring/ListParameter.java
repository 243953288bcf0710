// Stand-in for the authoring list parameter: the items authored for an end-of-PDU field, with the field's parameter as prototype of one item and the field's item counts.
package com.bosch.commsserver.authoring;

import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.ArrayList;
import java.util.List;

public class ListParameter extends Parameter {

    private ParameterWithDop prototypeParameter;
    private int minNumberOfItems;
    private int maxNumberOfItems = Integer.MAX_VALUE;
    private final List<Parameter> parameters = new ArrayList<>();

    public ParameterWithDop getPrototypeParameter() {
        return prototypeParameter;
    }

    public void setPrototypeParameter(ParameterWithDop prototypeParameter) {
        this.prototypeParameter = prototypeParameter;
    }

    public int getMinNumberOfItems() {
        return minNumberOfItems;
    }

    public void setMinNumberOfItems(int minNumberOfItems) {
        this.minNumberOfItems = minNumberOfItems;
    }

    public int getMaxNumberOfItems() {
        return maxNumberOfItems;
    }

    public void setMaxNumberOfItems(int maxNumberOfItems) {
        this.maxNumberOfItems = maxNumberOfItems;
    }

    /** The authored items. */
    public List<Parameter> getParameters() {
        return parameters;
    }

    @Override
    public List<Parameter> getParameters(ShortNameContext context) {
        return parameters;
    }
}
