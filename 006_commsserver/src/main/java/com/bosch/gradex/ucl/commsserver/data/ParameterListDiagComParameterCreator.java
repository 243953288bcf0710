/*
 * Walks a parameter list, drops parameters of excluded classes, and sends each remaining one to a
 * handler chosen by its kind. Table keys and text tables have dedicated creators, and DOP-bearing
 * parameters are dispatched again on the type of their DOP. List parameters become list parameters
 * matched to the container kind. Any other parameter is flattened into its sub-parameters. Nested
 * content returns here through recursive addParameters calls or through the structure, mux and
 * end-of-PDU creators. Each of those receives the same exclusion array, so a filtered class is
 * skipped at every depth.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.commsserver.authoring.ListParameter;
import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComListRequestParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComListResponseParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.bosch.gradex.ucl.domainloader.data.DiagComRequestParameter;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.EndOfPduField;
import com.spx.commsserver.datamodel.odx.EnvironmentData;
import com.spx.commsserver.datamodel.odx.EnvironmentDataDescription;
import com.spx.commsserver.datamodel.odx.Field;
import com.spx.commsserver.datamodel.odx.Mux;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.Structure;
import com.spx.commsserver.datamodel.odx.TableKeyParameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComVariant;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.List;

public class ParameterListDiagComParameterCreator extends AbstractDiagComParameterCreator {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ParameterListDiagComParameterCreator.class);

    private final ShortNameContext shortNameContext;
    private final CommsServerQuantitySupport quantitySupport;
    /**
     * Matched against each parameter's exact runtime class; an empty array lets every parameter
     * through.
     */
    private final Class<?>[] excludedParameterTypes;

    public ParameterListDiagComParameterCreator(ShortNameContext shortNameContext, CommsServerQuantitySupport quantitySupport, Class<?>... excludeParameters) {
        this.shortNameContext = shortNameContext;
        this.quantitySupport = quantitySupport;
        this.excludedParameterTypes = excludeParameters;
    }

    /**
     * Add parameters to the container
     */
    public void addParameters(List<Parameter> parameterList, DiagComParameterContainer<?> container, List<IDiagComVariant> diagComVariants) {
        // Parameters are handled in list order, so the diag com parameters keep the order of the
        // source list.
        for (Parameter parameter : parameterList) {
            if (isParameterToBeAdded(parameter)) {
                // The order of these tests sets precedence. A table key parameter is handled by
                // its own creator before the text table and ParameterWithDop tests run.
                if (parameter instanceof TableKeyParameter) {
                    new TableKeyDiagComParameterCreator((TableKeyParameter) parameter, this.shortNameContext, this.quantitySupport).addTableKeyParameter(container, diagComVariants);
                } else if (TextTableDiagComParameterCreator.isTextTableParameter(parameter, this.shortNameContext)) {
                    new TextTableDiagComParameterCreator().addTextTableParameter(container, (ParameterWithDop) parameter, this.shortNameContext, diagComVariants);
                } else if (parameter instanceof ParameterWithDop) {
                    addParameterWithDop(container, (ParameterWithDop) parameter, diagComVariants);
                } else if (parameter instanceof ListParameter) {
                    // Unlike the DOP handlers, this branch adds the created list to the container
                    // itself through addParameterToContainer.
                    addParameterToContainer(createListParameter((ListParameter) parameter, container, diagComVariants), container);
                } else {
                    // No wrapper is created for such a parameter: its sub-parameters are added
                    // straight into the current container, which flattens one level.
                    addParameters(parameter.getParameters(this.shortNameContext), container, diagComVariants);
                }
            }
        }
    }

    /**
     * Chooses the list form by container kind, mirroring the end-of-PDU creator.
     */
    private AbstractDiagComParameter<?> createListParameter(ListParameter listParameter, DiagComParameterContainer<?> container, List<IDiagComVariant> diagComVariants) {
        if (isRequestContainer(container)) {
            return createListRequestParameter(listParameter, diagComVariants);
        } else {
            return createListResponseParameter(listParameter, diagComVariants);
        }
    }

    /**
     * The id comes from the short name and the display name from the long name. The children are
     * the list's own sub-parameters, added recursively under the same exclusions.
     */
    private DiagComListResponseParameter createListResponseParameter(ListParameter listParameter, List<IDiagComVariant> diagComVariants) {
        DiagComListResponseParameter listResponseParameter = new DiagComListResponseParameter();
        listResponseParameter.setId(listParameter.getShortname());
        listResponseParameter.setDisplayName(listParameter.getLongname());
        this.addParameters(listParameter.getParameters(this.shortNameContext), listResponseParameter, diagComVariants);
        return listResponseParameter;
    }

    /**
     * Builds an optional prototype item from the list's prototype parameter and fills it with that
     * prototype's sub-parameters. The list's own sub-parameters are then added as children as
     * well, so a request list can hold both.
     */
    private DiagComListRequestParameter createListRequestParameter(ListParameter listParameter, List<IDiagComVariant> diagComVariants) {
        DiagComListRequestParameter listRequestParameter = new CommsServerDiagComListRequestParameter(listParameter);

        ParameterWithDop prototype = listParameter.getPrototypeParameter();
        if (prototype != null) {
            DiagComRequestParameter prototypeParameter = new CommsServerDiagComRequestParameter(prototype, this.quantitySupport, this.shortNameContext);
            // Flagged as the prototype and typed NONE, like the end-of-PDU prototype, so it acts
            // as a template group rather than a value.
            prototypeParameter.setPrototype(true);
            prototypeParameter.setDataType(UclDataTypes.NONE);
            addParameters(prototype.getParameters(this.shortNameContext), prototypeParameter, diagComVariants);
            listRequestParameter.setPrototypeItem(prototypeParameter);
        }

        this.addParameters(listParameter.getParameters(this.shortNameContext), listRequestParameter, diagComVariants);
        return listRequestParameter;
    }

    /**
     * Stops at the first match. With the request exclusions, a ReservedParameter sets add to false
     * on index 1 and is skipped. A class matching none of the five entries passes all five checks
     * and is added.
     */
    private boolean isParameterToBeAdded(Parameter parameter) {
        boolean add = true;
        for (int i = 0; i < this.excludedParameterTypes.length && add; i++) {
            if (parameter.getClass().equals(this.excludedParameterTypes[i])) {
                add = false;
            }
        }
        return add;
    }

    private void addParameterWithDop(DiagComParameterContainer<?> container, ParameterWithDop parameter, List<IDiagComVariant> diagComVariants) {
        // A null DOP matches none of the instanceof tests and reaches logError.
        DopBase dop = parameter.getDop(this.shortNameContext);
        // The end-of-PDU test comes before the Field test, so an end-of-PDU field always takes
        // this branch even if it would also match Field.
        if (dop instanceof EndOfPduField) {
            addEndOfPduField(container, (EndOfPduField) dop, parameter, diagComVariants);
        } else if (dop instanceof Structure) {
            addStructure(container, (Structure) dop, parameter, diagComVariants);
        }else if (dop instanceof Field && ((Field)dop).getStructure(this.shortNameContext) != null) {
            addField(container, (Field) dop, parameter, diagComVariants);
        } else if (dop instanceof Dop) {
            addDop(container, (Dop) dop, parameter, diagComVariants);
        } else if (dop instanceof Mux) {
            addMux(container, (Mux) dop, parameter, diagComVariants);
        } else if (dop instanceof EnvironmentDataDescription) {
            addEnvironmentDataDescription(container, (EnvironmentDataDescription) dop, parameter, diagComVariants);
        }else {
            logError(parameter, dop);
        }

    }

    private void addEndOfPduField(DiagComParameterContainer<?> container, EndOfPduField dop, ParameterWithDop parameter, List<IDiagComVariant> diagComVariants) {
        EndOfPduFieldDiagComParameterCreator creator = new EndOfPduFieldDiagComParameterCreator(dop, parameter, this.shortNameContext, this.quantitySupport, this.excludedParameterTypes);
        creator.addParameterForEndOfPduField(container, diagComVariants);
    }

    /**
     * Structures and fields share StructureDiagComParameterCreator. For a field, the structure is
     * resolved first and passed as the DOP.
     */
    private void addStructure(DiagComParameterContainer<?> container, Structure dop, ParameterWithDop parameter, List<IDiagComVariant> diagComVariants) {
        StructureDiagComParameterCreator structureParameterCreator = new StructureDiagComParameterCreator(dop, this.shortNameContext, this.quantitySupport, this.excludedParameterTypes);
        structureParameterCreator.createAddAndParameter(container, parameter , diagComVariants);
    }

    private void addField(DiagComParameterContainer<?> container, Field dop, ParameterWithDop parameter, List<IDiagComVariant> diagComVariants) {
        StructureDiagComParameterCreator structureParameterCreator = new StructureDiagComParameterCreator(dop.getStructure(this.shortNameContext), this.shortNameContext, this.quantitySupport, this.excludedParameterTypes);
        structureParameterCreator.createAddAndParameter(container, parameter, diagComVariants);
    }

    private void addDop(DiagComParameterContainer<?> container, Dop dop, ParameterWithDop parameter, List<IDiagComVariant> diagComVariants) {
        DopDiagComParameterCreator creator = new DopDiagComParameterCreator(dop, parameter, this.quantitySupport, this.shortNameContext);
        creator.addParameterForDop(container, diagComVariants);
    }

    /**
     * A parameter for the mux itself is created under the container with no data type set here.
     * The mux creator then adds the cases beneath it.
     */
    private void addMux(DiagComParameterContainer<?> container, Mux dop, ParameterWithDop parameter, List<IDiagComVariant> diagComVariants) {
        AbstractDiagComParameter<?> diagComParameter = createParameter(container, parameter, diagComVariants, this.quantitySupport, this.shortNameContext);

        MuxDiagComParameterCreator muxCreator = new MuxDiagComParameterCreator(dop, this.shortNameContext, this.quantitySupport, this.excludedParameterTypes);
        muxCreator.addMuxParameters(diagComParameter, diagComVariants);
    }

    /**
     * Builds a NONE-typed group for the parameter. Under it goes one NONE-typed child per
     * environment data entry, each filled recursively with that entry's parameters.
     */
    private void addEnvironmentDataDescription(DiagComParameterContainer<?> container, EnvironmentDataDescription dop, ParameterWithDop parameter, List<IDiagComVariant> diagComVariants) {
        AbstractDiagComParameter<?> envContainer = createParameter(container, parameter, diagComVariants, this.quantitySupport, this.shortNameContext);
        envContainer.setDataType(UclDataTypes.NONE);

        for (EnvironmentData envData : dop.getEnvironmentData()) {
            AbstractDiagComParameter<?> diagComParameter = this.createParameter(envContainer, envData, diagComVariants, this.quantitySupport, this.shortNameContext);
            diagComParameter.setDataType(UclDataTypes.NONE);
            addParameters(envData.getParameters(), diagComParameter, diagComVariants);
        }
    }

    /**
     * Only logs at debug level. A parameter with a missing or unsupported DOP is left out of the
     * result without any error reaching the caller.
     */
    private void logError(ParameterWithDop parameter, DopBase dop) {
        if (dop == null) {
            LOGGER.debug("Parameter " + parameter.getShortname() + " does not have a DOP and will be ignored");
        } else {
            LOGGER.debug("DOP type " + dop.getClass().getSimpleName() + " not currently supported in GRADE-X");
        }
    }
}
