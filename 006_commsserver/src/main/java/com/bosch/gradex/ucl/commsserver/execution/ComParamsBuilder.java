package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.result.CommsServerComParameter;
import com.spx.commsserver.datamodel.odx.ComParam;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.teradyne.gradex.otx.quantity.OtxQuantity;

/**
 * This class is responsible for creating CommsServer ComParamSet object.
 */
@Deprecated
public class ComParamsBuilder {

    /**
     * Only static helpers; no instances are created.
     */
    private ComParamsBuilder() {
    }

    /**
     * This is a helper method to fetch the value of a CommsServer parameter object (CommsServerComParameter) and map it to a UCL Parameter set.
     *
     * @param builder i.e. the ResultBuilder which shall be employed.
     * @param csParameter CommsServer ComParam object.
     * @return IParameter The corresponding UCL parameter object.
     */
    public static IParameter getComParameterValue(ResultBuilder builder, CommsServerComParameter csParameter) {
        return builder.createParameter(csParameter, null);
    }

    /**
     * Creates a CommsServerComParameter with a PhysicalValue. The creation and modification is the only thing which makes sense for a com param.
     *
     * @param name The name of the com param.
     * @param physicalValue The physical value of the parameter; an OtxQuantity is passed on as its double value
     * @return The CommsServerComParameter.
     * @throws UclExecutionException if the CommsServer parameter cannot be created
     */
    public static CommsServerComParameter getComParameterForUpdate(String name, Object physicalValue) throws UclExecutionException {
        try {
            Object fixedValue = physicalValue;
            // Only the double value reaches the com param. Any other value, including null, passes
            // through unchanged.
            if (physicalValue instanceof OtxQuantity) {
                fixedValue = ((OtxQuantity) physicalValue).doubleValue();
            }

            // Only the short name is set on the new ComParam.
            ComParam comParam = new ComParam();
            comParam.setShortname(name);

            return CommsServerComParameter.createWithValue(comParam, fixedValue);
        } catch (CommsServerException e) {
            // A CommsServerException is turned into the UCL exception type through
            // ExceptionMapper.
            throw ExceptionMapper.getInstance().getMappedException(e);
        }
    }

    /**
     * Creates a CommsServerComParameter with child parameters from a UCL parameter. The creation and modification is the only thing which makes sense for a
     * com param.
     *
     * @param parameter The UCL parameter for which the com param will be created.
     * @return The CommsServerComParameter.
     * @throws UclExecutionException if the CommsServer parameter cannot be created
     */
    public static CommsServerComParameter getComParameterForUpdate(IParameter parameter) throws UclExecutionException {
        try {
            ComParam comParam = new ComParam();
            comParam.setShortname(parameter.getName());

            // The parent carries no value of its own; it is created with null and filled only with
            // children.
            CommsServerComParameter ret = CommsServerComParameter.createWithValue(comParam, null);

            // Only one level of nesting is copied. Each child goes through the name/value
            // overload, so the children's own nested parameters are not carried over.
            for (IParameter nestedParam : parameter.getParametersAsList()) {
                // A failure in any child is already a UclExecutionException and aborts the whole
                // build.
                ret.addParameter(getComParameterForUpdate(nestedParam.getName(), nestedParam.getValue()));
            }

            return ret;
        } catch (CommsServerException e) {
            throw ExceptionMapper.getInstance().getMappedException(e);
        }
    }
}
