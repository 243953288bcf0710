// Stand-in for an ODX field (static or dynamic length): a DOP repeating a structure, referenced directly or by short name.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.Collections;
import java.util.List;

public class Field extends DopBase implements IParameterHolder {

    private Structure structure;
    private String structureSnref;

    public void setStructure(Structure structure) {
        this.structure = structure;
    }

    public void setStructureSnref(String structureSnref) {
        this.structureSnref = structureSnref;
    }

    /** The repeated structure: the direct reference, else the short name looked up in the context's layer. */
    public Structure getStructure(ShortNameContext context) {
        if (structure != null) {
            return structure;
        }
        DopBase dop = DiagLayer.findDop(context, structureSnref);
        return dop instanceof Structure ? (Structure) dop : null;
    }

    /** The parameters of one item: those of the structure. */
    @Override
    public List<Parameter> getParameters(ShortNameContext context) {
        Structure itemStructure = getStructure(context);
        return itemStructure == null ? Collections.emptyList() : itemStructure.getParameters(context);
    }
}
