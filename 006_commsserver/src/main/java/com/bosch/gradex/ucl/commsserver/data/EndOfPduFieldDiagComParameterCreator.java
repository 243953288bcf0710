/*
 * Converts a parameter whose DOP is an end-of-PDU field into one diag com parameter whose shape
 * depends on the container. In a request container it becomes a list request parameter. That
 * parameter may carry a prototype item built from the field's structure, whose members are added
 * by StructureDiagComParameterCreator under the same exclusions. In a response container it
 * becomes a plain response parameter typed LIST, with no child parameters added here. In both
 * cases the standard data is set and the parameter is then added to the container.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComListRequestParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.bosch.gradex.ucl.domainloader.data.DiagComRequestParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComResponseParameter;
import com.spx.commsserver.datamodel.odx.EndOfPduField;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.Structure;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComParameter;
import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.List;

public class EndOfPduFieldDiagComParameterCreator extends AbstractDiagComParameterCreator {

    private final EndOfPduField endOfPduField;
    private final Parameter parameter;
    private final ShortNameContext shortNameContext;
    private final CommsServerQuantitySupport quantitySupport;
    /**
     * Passed on to the structure creator so that members of the field's structure are filtered by
     * the same classes as the enclosing list.
     */
    private final Class<?>[] excludedParameterTypes;

    public EndOfPduFieldDiagComParameterCreator(EndOfPduField endOfPduField, Parameter parameter, ShortNameContext shortNameContext, CommsServerQuantitySupport quantitySupport, Class<?>... excludedParameterTypes) {
        this.endOfPduField = endOfPduField;
        this.parameter = parameter;
        this.shortNameContext = shortNameContext;
        this.quantitySupport = quantitySupport;
        this.excludedParameterTypes = excludedParameterTypes;
    }

    public void addParameterForEndOfPduField(DiagComParameterContainer<?> container, List<IDiagComVariant> diagComVariants) {
        IDiagComParameter diagComParameter;
        // The request or response branch is chosen only by isRequestContainer on the target
        // container.
        if (isRequestContainer(container)) {
            diagComParameter = createRequestParameter(diagComVariants);
        } else {
            diagComParameter = createResponseParameter();
        }

        // Both branches return subclasses of AbstractDiagComParameter, so these casts hold for
        // either result.
        setStandardParameterData((AbstractDiagComParameter<?>) diagComParameter, diagComVariants);
        addParameterToContainer((AbstractDiagComParameter<?>) diagComParameter, container);
    }

    private DiagComListRequestParameter createRequestParameter(List<IDiagComVariant> diagComVariants) {
        DiagComListRequestParameter listRequestParameter = new CommsServerDiagComEndOfPduRequestParameter(this.parameter, this.endOfPduField);
        // The structure is resolved through the short name context. If it is null, the list is
        // returned without a prototype item.
        Structure structure = this.endOfPduField.getStructure(this.shortNameContext);
        if (structure != null) {
            DiagComRequestParameter prototypeParameter = new CommsServerDiagComRequestParameter(structure, this.quantitySupport, this.shortNameContext);
            // The prototype is flagged as such and typed NONE. It groups the structure's members
            // for setPrototypeItem and carries no value of its own.
            prototypeParameter.setPrototype(true);
            prototypeParameter.setDataType(UclDataTypes.NONE);
            StructureDiagComParameterCreator structureDiagComParameterCreator = new StructureDiagComParameterCreator(structure, this.shortNameContext, this.quantitySupport, this.excludedParameterTypes);
            structureDiagComParameterCreator.addParametersForStructure(prototypeParameter, diagComVariants);
            listRequestParameter.setPrototypeItem(prototypeParameter);
        }
        return listRequestParameter;
    }

    /**
     * The response side does not expand the field's structure; it only marks the parameter as a
     * LIST.
     */
    private DiagComResponseParameter createResponseParameter() {
        DiagComResponseParameter diagComParameter = new CommsServerDiagComResponseParameter(this.parameter, this.quantitySupport, this.shortNameContext);
        diagComParameter.setDataType(UclDataTypes.LIST);
        return diagComParameter;
    }
}
