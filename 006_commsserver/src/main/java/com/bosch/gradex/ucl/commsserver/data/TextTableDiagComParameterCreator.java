package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.spx.commsserver.datamodel.odx.CompuCategory;
import com.spx.commsserver.datamodel.odx.CompuMethod;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.List;

/**
 * Adds properties to the TextTableParameters.
 */
public class TextTableDiagComParameterCreator extends AbstractDiagComParameterCreator {

    /**
     * Constructs a new TextTableDiagComParameterCreator.
     *
     */
    public TextTableDiagComParameterCreator() {
    }

    /**
     * @param container parent container for the new parameter
     * @param commsServerObject the parameter to add
     * @param snContext for shortname resolution
     * @param diagComVariants variants for which this parameter applies (see {@link #setStandardParameterData(AbstractDiagComParameter, List)})
     */
    public void addTextTableParameter(DiagComParameterContainer container, ParameterWithDop commsServerObject, ShortNameContext snContext,
            List<IDiagComVariant> diagComVariants) {
        // The container kind decides the subclass. Both kinds receive the same parameter and short
        // name context.
        AbstractDiagComParameter diagComParameter = null;
        if (isRequestContainer(container)) {
            diagComParameter = new CommsServerDiagComTextTableRequestParameter(commsServerObject, snContext);
        } else {
            diagComParameter = new CommsServerDiagComTextTableResponseParameter(commsServerObject, snContext);
        }
        // Standard data is applied before the parameter is added to the container.
        setStandardParameterData(diagComParameter, diagComVariants);
        addParameterToContainer(diagComParameter, container);
    }

    /**
     * Helper method to determine whether the given object corresponds to a text-table parameter.
     * @param parameter the parameter to inspect
     * @param snContext for shortname resolution
     * @return whether the parameter corresponds to a text-table parameter
     */
    public static boolean isTextTableParameter(Parameter parameter, ShortNameContext snContext) {
        // All of these must hold: the parameter carries a DOP, that DOP resolves to a Dop, and its
        // internal-to-physical compu method is TEXTTABLE with non-null scales. Any other case
        // returns false rather than throwing.
        boolean result = false;
        if (parameter instanceof ParameterWithDop) {
            ParameterWithDop paramWithDop = (ParameterWithDop) parameter;
            // The DOP is looked up through snContext, not read directly from the parameter.
            DopBase dopbase = paramWithDop.getDop(snContext);
            if (dopbase instanceof Dop) {
                Dop dop = (Dop) dopbase;
                CompuMethod meth = dop.getCompuMethodInternalToPhys();
                // An empty but non-null scales list still counts as a text table.
                if (meth != null && CompuCategory.TEXTTABLE.equals(meth.getCategory()) && meth.getScales() != null) {
                    result = true;
                }
            }
        }
        return result;
    }
}
