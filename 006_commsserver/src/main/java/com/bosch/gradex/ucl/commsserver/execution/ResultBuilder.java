package com.bosch.gradex.ucl.commsserver.execution;

import com.bosch.gradex.quantity.service.Quantities;
import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.execution.RuntimeParameter;
import com.bosch.gradex.ucl.domainloader.execution.RuntimeParameterContainer;
import com.bosch.gradex.ucl.domainloader.execution.RuntimeResponse;
import com.bosch.gradex.ucl.domainloader.execution.RuntimeResult;
import com.spx.commsserver.api.IParameter;
import com.spx.commsserver.api.result.BaseCommsServerParameter;
import com.spx.commsserver.api.result.CommsServerResponse;
import com.spx.commsserver.api.result.CommsServerResponseParameter;
import com.spx.commsserver.api.result.CommsServerResult;
import com.spx.gradex.ucl.api.execution.IResult;
import com.spx.gradex.ucl.api.execution.ResponseState;
import com.spx.gradex.ucl.api.execution.ResultState;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.teradyne.ds.properties.UserPreferences;
import com.teradyne.ds.quantity.QuantityOptions;
import com.teradyne.ds.quantity.QuantitySupport;
import com.teradyne.ds.quantity.UnitType;
import com.teradyne.ds.quantity.UnknownQuantityRuntimeException;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the result of a Diag Service Result
 */
public class ResultBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResultBuilder.class);

    /**
     * Must be set before any leaf parameter with a unit or a Float value is built, or the unit
     * lookup in processParameterUnit throws a NullPointerException.
     */
    private CommsServerQuantitySupport quantitySupport;


    /**
     * Set the value of quantitySupport which is used to lookup the units in UCL
     *
     * @param quantitySupport the new quantitySupport
     */
    public void setQuantitySupport(CommsServerQuantitySupport quantitySupport) {
        this.quantitySupport = quantitySupport;
    }

    /**
     * Create a Result from a CommsServerResult
     *
     * @param service the Diag Service that returned the result
     * @param csResult the CommsServer Result
     * @return A Result object
     */
    public IResult createResult(CommsServerDiagService service, CommsServerResult csResult) {
        LOGGER.trace("Entering createResult(service={}, csResult={})", service, csResult);
        RuntimeResult result = new RuntimeResult();
        // These counts decide the overall result state once every response has been added.
        int negative = 0;
        int positive = 0;
        for (CommsServerResponse csResponse : csResult.getResponses()) {
            RuntimeResponse response = createResponse(service, csResponse);
            if (response.isPositive()) {
                positive++;
            } else {
                negative++;
            }
            result.addResponse(response);
        }
        // Examples: 0 positive and 2 negative give ALL_NEGATIVE; 1 and 1 give NEGATIVE; no
        // responses at all give ALL_POSITIVE.
        if (positive == 0 && negative > 0) {
            result.setResultState(ResultState.ALL_NEGATIVE);
        } else if (negative > 0) {
            result.setResultState(ResultState.NEGATIVE);
        } else {
            result.setResultState(ResultState.ALL_POSITIVE);
        }
        LOGGER.trace("Leaving createResult(), result={}", result);
        return result;
    }

    /**
     * Creates a Response from a CommsServerResponse
     *
     * @param service the Diag Service that returned the result
     * @param csResponse the CommsServer Response
     * @return A Response object
     */
    public RuntimeResponse createResponse(CommsServerDiagService service, CommsServerResponse csResponse) {
        LOGGER.trace("Entering createResponse(service={}, csResponse={})", service, csResponse);
        RuntimeResponse response = new RuntimeResponse();
        response.setResponseName(csResponse.getShortname());
        response.setDiagService(service);
        response.setComChannelIdentifier(csResponse.getEcuName());
        response.setPdu(csResponse.getPdu());
        // Only two states are produced; any response that is not positive counts as NEGATIVE.
        if (csResponse.isPositive()) {
            response.setResponseState(ResponseState.POSITIVE);
        } else {
            response.setResponseState(ResponseState.NEGATIVE);
        }
        addParameters(response, csResponse.getParameters(), service);
        LOGGER.trace("Leaving createResponse(), response={}", response);
        return response;
    }

    /**
     * Add the CSParameters as UCL parameters to the given container
     *
     * @param container UCL Parameter container. This is either a Response or a recursive parameter parent
     * @param csParameters list of CSParameters
     * @param service The actual Diag Service
     * @param <T> Type of the list of CSParameters as they are used in the CommsServer
     */
    public <T extends IParameter> void addParameters(RuntimeParameterContainer container, List<T> csParameters, CommsServerDiagService service) {
        // Mutually recursive with createParameter, so the nesting depth of the comms server
        // parameters sets the recursion depth.
        LOGGER.trace("Entering addParameters(container={}, csParameters={}, service={}", container, csParameters, service);
        for (T csParameter : csParameters) {
            container.addParameter(createParameter(csParameter, service));
        }
        LOGGER.trace("Leaving addParameters()");
    }

    /**
     * Create a single Parameter and recursively it's children
     *
     * @param csParameter CSParameter to process
     * @param service The actual Diag Service
     * @param <T> Type of the list of CSParameters as they are used in the CommsServer
     * @return Created Parameter
     */
    public <T extends IParameter> RuntimeParameter createParameter(IParameter<T> csParameter, CommsServerDiagService service) {
        LOGGER.trace("Entering createParameter(csParameter={}, service={}", csParameter, service);
        RuntimeParameter parameter = new RuntimeParameter();
        parameter.setName(csParameter.getShortname());
        parameter.setDiagService(service);
        if (csParameter instanceof BaseCommsServerParameter) {
            parameter.setSemantic(((BaseCommsServerParameter) csParameter).getSemantic());
            // A null text id is stored as an empty string, so the parameter never receives null
            // here.
            parameter.setTextId(notEmpty(((BaseCommsServerParameter) csParameter).getTextId()));
        }
        List<T> nestedParams = csParameter.getParameters();
        // Only leaf parameters get a value; a parameter with children keeps just its children, and
        // its own value and unit are not read.
        if (!nestedParams.isEmpty()) {
            addParameters(parameter, nestedParams, service);
        } else {
            processParameterUnit(csParameter, parameter);
        }
        LOGGER.trace("Leaving createParameter()");
        return parameter;
    }

    /**
     * Extracts the parameter unit and sets the parameter value to UCL
     *
     * @param csParameter the new COmms Server parameter (incl. value info)
     * @param parameter the Parameter to set the value to
     */
    private void processParameterUnit(IParameter csParameter, RuntimeParameter parameter) {
        String unit = csParameter.getUnit() == null ? null : csParameter.getUnit().getShortname();
        Object value = csParameter.getValue();
        // A value becomes a quantity if it is a Number with a unit, or a Float when the
        // floatDataType preference is VT_NUMBER; in the second case the unit may be null. The cast
        // below holds because both branches guarantee a Number.
        if (((unit != null) && value instanceof Number) || isFloatQuantityType(value)) {
            double qVal = ((Number) value).doubleValue();
            UnitType type = quantitySupport.getUnitTypeFromCommsUnitShortname(unit);
            // An unmatched unit is logged and the value keeps its number as a dimensionless
            // quantity instead of being dropped.
            if (type == null) {
                // unknown units fall back to a dimensionless quantity
                type = Quantities.getQuantityType("Dimensionless").getBaseUnitType();
                LOGGER.warn("Unit \"{}\" not matched", unit);
            }
            // A quantity that cannot be created leaves the received number as the value.
            value = Objects.requireNonNullElse(createQuantityWithPrecision(csParameter, qVal, type), value);
        }
        // A rejected value is only logged; the parameter stays in the response and building
        // continues.
        try {
            parameter.setValue(value);
        } catch (UclExecutionException e) {
            LOGGER.error("Error setting parameter value", e);
        }
    }

    /**
     * @param parameterValue the new value
     * @return true if UserPreferences.getStringOption(null, "floatDataType", "VT_FLOAT").equalsIgnoreCase("VT_NUMBER") and parameterValue is a Float, false otherwise
     */
    private static boolean isFloatQuantityType(Object parameterValue) {
        // The preference is read again for every Float value, defaults to VT_FLOAT and is compared
        // without regard to case.
        if (parameterValue instanceof Float) {
            String floatDataType = UserPreferences.getStringOption(null, "floatDataType", "VT_FLOAT");
            return ("VT_NUMBER".equalsIgnoreCase(floatDataType));
        }
        return false; // for Integer or String type object
    }

    private Object createQuantityWithPrecision(IParameter csParameter, double qVal, UnitType type) {
        Object value = null;
        if (csParameter instanceof CommsServerResponseParameter) {
            final int precision = ((CommsServerResponseParameter) csParameter).getPrecision();
            // A negative precision means the parameter has none, and the default precision is used
            // instead.
            if (precision > -1) {
                try {
                    value = QuantitySupport.createQuantity(type, qVal, qVal, qVal, precision, 2, true);
                } catch (UnknownQuantityRuntimeException e) {
                    // falls back to the default precision below
                }
            }
        }
        // Reached when the parameter is not a response parameter, has no precision, or the first
        // attempt threw; if this attempt fails too, null is returned.
        if (null == value) {
            try {
                value = QuantitySupport.createQuantity(type, qVal, qVal, qVal, QuantityOptions.getDefaultQuantityPrecision(),
                        QuantityOptions.getCreateQuantityOption(), true);
            } catch (UnknownQuantityRuntimeException e) {
                LOGGER.error("Error creating quantity for type={}, value={}", type, qVal, e);
            }
        }
        return value;
    }

    private String notEmpty(String textId) {
        return textId == null ? "" : textId;
    }
}
