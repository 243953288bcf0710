/*
 * Expands a multiplexer DOP into child parameters of a given container, which the list creator
 * makes for the mux parameter itself. Each case becomes one parameter typed NONE and is filled
 * with the parameters of that case's structure. Case members are filtered by the same excluded
 * classes. The default case, if there is one, is handled like the others.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.spx.commsserver.datamodel.odx.Mux;
import com.spx.commsserver.datamodel.odx.Structure;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.List;

/**
 * Creates diag com parameters for mux DOPs
 */
public class MuxDiagComParameterCreator extends AbstractDiagComParameterCreator {

    private final Mux mux;

    private final ShortNameContext shortNameContext;

    private final CommsServerQuantitySupport quantitySupport;

    private final Class<?>[] excludedParameterTypes;

    public MuxDiagComParameterCreator(Mux mux, ShortNameContext shortNameContext, CommsServerQuantitySupport quantitySupport, Class<?>... excludeParameters) {
        this.mux = mux;
        this.shortNameContext = shortNameContext;
        this.quantitySupport = quantitySupport;
        this.excludedParameterTypes = excludeParameters;
    }

    /**
     * Cases are added in getCases order. The default case follows last, so for two cases plus a
     * default the container receives case 1, case 2, then default.
     */
    public void addMuxParameters(DiagComParameterContainer container, List<IDiagComVariant> diagComVariants) {
        for (Mux.Case muxCase : this.mux.getCases()) {
            addParameterForCase(muxCase, container, this.shortNameContext, diagComVariants);
        }

        Mux.Case defaultCase = this.mux.getDefaultCase();
        if (defaultCase != null) {
            addParameterForCase(defaultCase, container, this.shortNameContext, diagComVariants);
        }
    }

    /**
     * Add a case param as a sub param to the mux param
     * @param muxCase
     * @param container
     */
    private void addParameterForCase(Mux.Case muxCase, DiagComParameterContainer container, ShortNameContext snContext, List<IDiagComVariant> diagComVariants) {
        // The case itself is the source of the parameter. It is created under the mux parameter
        // passed in as the container.
        AbstractDiagComParameter caseParam = createParameter(container, muxCase, diagComVariants, this.quantitySupport, this.shortNameContext);
        // NONE marks the case parameter as a group; its structure members hold the values.
        caseParam.setDataType(UclDataTypes.NONE);

        Structure caseStructure = muxCase.getStructure();
        // A case without a structure still yields an empty group parameter.
        if (caseStructure != null) {
            // This uses the snContext argument, which addMuxParameters always passes as the
            // shortNameContext field.
            StructureDiagComParameterCreator structureCreator = new StructureDiagComParameterCreator(caseStructure, snContext, this.quantitySupport, this.excludedParameterTypes);
            structureCreator.addParametersForStructure(caseParam, diagComVariants);
        }
    }
}
