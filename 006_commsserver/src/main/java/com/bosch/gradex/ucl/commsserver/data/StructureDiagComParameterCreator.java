package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.Structure;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.List;

/**
 * DiagCom parameter creator for structures.
 */
public class StructureDiagComParameterCreator extends AbstractDiagComParameterCreator {

    private final Structure structure;
    private final ShortNameContext shortNameContext;
    private final CommsServerQuantitySupport quantitySupport;
    /**
     * Empty when no exclusion classes are passed. The array is handed on as is to each list
     * creator.
     */
    private final Class<?>[] excludedParameterTypes;

    /**
     * Constructor.
     * @param structure           the structure for which to create parameters
     * @param shortNameContext    for shortname resolution
     * @param quantitySupport     providing uom-related features
     * @param excludedParameterTypes parameters (their class) to exclude when generating the child-parameters of this structure.
     */
    public StructureDiagComParameterCreator(Structure structure, ShortNameContext shortNameContext, CommsServerQuantitySupport quantitySupport,
            Class<?>... excludedParameterTypes) {
        this.structure = structure;
        this.shortNameContext = shortNameContext;
        this.quantitySupport = quantitySupport;
        this.excludedParameterTypes = excludedParameterTypes;
    }

    /**
     * Adds all contained parameters to the container.
     *
     * @param container
     *            parent container
     * @param diagComVariants
     *            diaglayer names
     */
    public void addParametersForStructure(DiagComParameterContainer container, List<IDiagComVariant> diagComVariants) {
        // A new list creator is made on every call with this creator's context, quantity support
        // and exclusions, so nested parameters get the same settings.
        ParameterListDiagComParameterCreator creator = new ParameterListDiagComParameterCreator(shortNameContext, quantitySupport, excludedParameterTypes);
        // The structure's parameters are resolved through the short name context held by this
        // creator.
        creator.addParameters(structure.getParameters(shortNameContext), container, diagComVariants);
    }

    /**
     * Helper method to create a single parameter.
     * @param container        the parent container for the parameter
     * @param commsServerParameter          the CommsServer parameter from which the DiagCom one is to e created
     * @param diagComVariants  the variants to which the parameter applies
     */
    public void createAddAndParameter(DiagComParameterContainer container, Parameter commsServerParameter, List<IDiagComVariant> diagComVariants) {
        // Built with the shared helper first, so the data type set next overrides whatever the
        // helper assigned.
        AbstractDiagComParameter diagComParameter = createParameter(container, commsServerParameter, diagComVariants, quantitySupport, shortNameContext);
        diagComParameter.setDataType(UclDataTypes.NONE); // the data type is known to be none, so no need to derive from DOP
        // The new parameter itself is passed as the container, so the structure's members become
        // its children rather than siblings in the outer container.
        addParametersForStructure(diagComParameter, diagComVariants);
    }
}
