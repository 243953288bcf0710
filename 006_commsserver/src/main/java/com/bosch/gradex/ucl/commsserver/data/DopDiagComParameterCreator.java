/*
 * Turns a parameter whose DOP is a plain Dop into a single diag com parameter. It builds the
 * parameter through the inherited createParameter with the given container. It then copies two
 * things from the DOP: the data type, mapped through CommsServerUtils, and the physical type
 * precision. The quantity support comes from the superclass field.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.List;

/**
 * Creates diag com parameters for DOPs
 */
public class DopDiagComParameterCreator extends QuantityDiagComParameterCreator {

    private final Dop dop;

    private final Parameter parameter;

    private final ShortNameContext snContext;

    public DopDiagComParameterCreator(Dop dop, Parameter parameter, CommsServerQuantitySupport quantitySupport, ShortNameContext snContext) {
        super(quantitySupport);
        this.dop = dop;
        this.parameter = parameter;
        this.snContext = snContext;
    }

    /**
     * The data type and precision are set on the object returned by createParameter, so both
     * depend on the DOP held by this creator and not on the container.
     */
    public void addParameterForDop(DiagComParameterContainer container, List<IDiagComVariant> diagComVariants) {
        AbstractDiagComParameter diagComParameter = createParameter(container, this.parameter, diagComVariants, this.quantitySupport, this.snContext);
        diagComParameter.setDataType(CommsServerUtils.getUclTypeForDop(this.dop));
        diagComParameter.setPhysicalTypePrecision(this.dop.getPhysicalTypePrecision());
    }
}
