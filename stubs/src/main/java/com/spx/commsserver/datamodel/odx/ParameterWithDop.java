// Stand-in for an ODX parameter with a DOP (DOP-REF or DOP-SNREF); its children are those of a structure or field DOP.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.Collections;
import java.util.List;

public abstract class ParameterWithDop extends Parameter {

    private DopBase dop;
    private String dopSnref;

    public void setDop(DopBase dop) {
        this.dop = dop;
    }

    public void setDopSnref(String dopSnref) {
        this.dopSnref = dopSnref;
    }

    /** The DOP: the direct reference, else the short name looked up in the context's layer and its parents. */
    public DopBase getDop(ShortNameContext context) {
        return dop != null ? dop : DiagLayer.findDop(context, dopSnref);
    }

    @Override
    public List<Parameter> getParameters(ShortNameContext context) {
        DopBase resolved = getDop(context);
        if (resolved instanceof IParameterHolder) {
            return ((IParameterHolder) resolved).getParameters(context);
        }
        return Collections.emptyList();
    }
}
