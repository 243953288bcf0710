/*
 * Wraps one ODX service on a com channel and also serves as the short-name context for resolving
 * its parameters, always against the channel's currently selected diag layer. getRequest builds a
 * runtime request tree from the service's request parameters on first use and caches it.
 * executeService flattens that tree's values into a name-to-value map and passes this service and
 * the map to the channel, reporting parameter errors to the listener instead of throwing. Building
 * the tree recurses through child parameters and, at each level, links a table-key parameter to a
 * table-struct parameter so that a key change can update the struct.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import com.bosch.commsserver.utils.Tables;
import com.bosch.gradex.ucl.domainloader.execution.RuntimeParameterContainer;
import com.bosch.gradex.ucl.domainloader.execution.RuntimeRequest;
import com.spx.commsserver.datamodel.odx.DataType;
import com.spx.commsserver.datamodel.odx.DiagLayer;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.OdxTable;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.Request;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.commsserver.datamodel.odx.ServiceReceiveMode;
import com.spx.commsserver.datamodel.odx.TableKeyParameter;
import com.spx.commsserver.datamodel.odx.TableStructParameter;
import com.spx.commsserver.datamodel.odx.TransmissionMode;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.execution.IComChannel;
import com.spx.gradex.ucl.api.execution.IDiagService;
import com.spx.gradex.ucl.api.execution.IDiagServiceResultListener;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.IRequest;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.api.execution.exception.UclTypeMismatchException;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of IDiagService.
 */
public class CommsServerDiagService implements IDiagService, ShortNameContext {
    
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerDiagService.class);

    private final CommsServerComChannel comChannel;
    private final Service service;
    private RuntimeRequest request;

    /**
     * Constructs a new {@code CommsServerDiagService}.
     *
     * @param comChannel
     *            com channel
     * @param service
     *            service
     */
    public CommsServerDiagService(final CommsServerComChannel comChannel, final Service service) {
        this.comChannel = comChannel;
        this.service = service;
    }

    @Override
    public IComChannel getComChannel() {
        return comChannel;
    }

    @Override
    public void executeService(final boolean suppressPositiveResponse, final IDiagServiceResultListener listener) {
        // The flag is only logged; the service is still executed with positive responses.
        if (suppressPositiveResponse) {
            LOGGER.warn("UCL.CS.0005", "SuppressPostiveResponse is not supported");
        }
        try {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            if (request == null) {
                // If the request cannot be built, the UclMissingItemException is caught below and
                // handed to the listener, and the channel is never called.
                getRequest();
            }
            for (IParameter parameter : request.getParametersAsList()) {
                // The empty string is the name prefix for top-level parameters.
                CommsServerUtilities.addRequestParameterValue(requestParams, parameter, "");
            }
            comChannel.executeService(this, requestParams, listener);
        } catch (UclTypeMismatchException | UclMissingItemException e) {
            LOGGER.debug("Problem adding request parameter values.", e);
            listener.resultException(e);
        }
    }

    @Override
    public IRequest getRequest() throws UclMissingItemException {
        if (request == null) {
            request = new RuntimeRequest();
            request.setDiagService(this);

            // Receive-only services get a request with no parameters and no lookup of a
            // CommsServer request.
            if (!TransmissionMode.RECEIVE_ONLY.equals(service.getTransmissionMode())) {
                Request csRequest = service.getRequest();
                if (csRequest == null) {
                    LOGGER.debug(service.getShortname() + " does not have a request.");
                    // Not kept, so the next call reports the missing request again.
                    request = null;
                    throw new UclMissingItemException(this, service.getShortname() + " does not have a request");
                }
                // An empty value map means each ordinary parameter is initialised with a null
                // value.
                addParameters(request, csRequest.getParameters(this), Collections.<String, Object>emptyMap());
            }
        }

        return request;
    }

    @Override
    public String getName() {
        return service.getShortname();
    }

    private CommsServerRuntimeParameter createRuntimeParameter(Parameter csParam) {
        CommsServerRuntimeParameter rtParam;
        // Table-key is tested before table-struct; any other parameter gets the plain runtime
        // class.
        if (csParam instanceof TableKeyParameter) {
            rtParam = new CommsServerTableKeyRuntimeParameter();
        } else if (csParam instanceof TableStructParameter) {
            rtParam = new CommsServerTableStructRuntimeParameter();
        } else {
            rtParam = new CommsServerRuntimeParameter();
        }

        return rtParam;
    }

    protected void addParameters(RuntimeParameterContainer container, List<Parameter> parameters, Map<String, Object> parametersMap) {
        CommsServerTableKeyRuntimeParameter tableKeyParam = null;
        CommsServerTableStructRuntimeParameter tableStructParam = null;
        OdxTable tableKeyTable = null;

        for (Parameter csParam : parameters) {
            CommsServerRuntimeParameter rtParam = createRuntimeParameter(csParam);
            rtParam.setDiagService(this);
            rtParam.setName(csParam.getShortname());
            rtParam.setTextId(csParam.getLongnameTextId());
            rtParam.setSemantic(csParam.getSemantic());
            rtParam.setShortNameContext(this);
            setQuantityData(csParam, rtParam);

            // Each parameter joins its container before its children are built, and children are
            // looked up with the same value map.
            container.addParameter(rtParam);

            addParameters(rtParam, csParam.getParameters(this), parametersMap);

            // Only the last table-struct and last table-key seen at this level are remembered for
            // linking.
            if (rtParam instanceof CommsServerTableStructRuntimeParameter) {
                tableStructParam = (CommsServerTableStructRuntimeParameter) rtParam;
            } else if (rtParam instanceof CommsServerTableKeyRuntimeParameter) {
                tableKeyParam = (CommsServerTableKeyRuntimeParameter) rtParam;
                tableKeyTable = ((TableKeyParameter) csParam).getTable(this);
            } else {
                try {
                    // Values are matched by short name; a name missing from the map sets null, and
                    // a failed set is logged while the loop continues.
                    rtParam.setValue(parametersMap.get(rtParam.getName()));
                } catch (UclExecutionException e) {
                    LOGGER.debug("Error setting value for parameter - " + rtParam.getName(), e);
                }
            }
        }

        // Linking needs both kinds at the same level; the key parameter's own table wins, and the
        // service-wide table lookup is the fallback.
        if (tableStructParam != null && tableKeyParam != null) {
            tableStructParam.setTable(tableKeyTable != null ? tableKeyTable : Tables.getTableForService(service, this));
            tableKeyParam.setTableStructParameter(tableStructParam);
            tableKeyTable = null;
        }
    }

    private void setQuantityData(Parameter commsServerParameter, CommsServerRuntimeParameter runtimeParameter) {
        // The unit type depends on the active diag layer, so it reflects the layer selected when
        // the request is built.
        runtimeParameter.setUnitType(
                comChannel.getQuantitySupport().getUnitTypeFromCommsParameter(getActiveDiagLayer(), commsServerParameter));
        runtimeParameter.setDataType(getPhysicalValueType(commsServerParameter));
    }

    private UclDataTypes getPhysicalValueType(final Parameter parameter) {
        UclDataTypes result = null;
        if (parameter instanceof ParameterWithDop) {
            DopBase dopBase = ((ParameterWithDop) parameter).getDop(this);
            if (dopBase instanceof Dop) {
                Dop dop = (Dop) dopBase;
                DataType physicalType = dop.getPhysicalType();
                // Only 32-bit integer and 32/64-bit float physical types map to a UCL type; every
                // other type, or a non-Dop DOP, yields null.
                if (physicalType == DataType.A_UINT32 || physicalType == DataType.A_INT32) {
                    result = UclDataTypes.INTEGER;
                } else if (physicalType == DataType.A_FLOAT32 || physicalType == DataType.A_FLOAT64) {
                    result = UclDataTypes.FLOAT;
                }
            }
        }
        return result;
    }

    /**
     * Getter.
     *
     * @return the service instance for this CommsServerDiagcomService
     */
    public Service getService() {
        return this.service;
    }
    
    /**
     * Provides the active diagLayer within the CommsServer's context. This is only made available here, so that to support
     * the ShortNameContext interface, thus making instances of this class usable during the otherwise internal {@link #addParameters(RuntimeParameterContainer, List, Map)}.
     * 
     * @return the currently active diagLayer
     */
    public DiagLayer getActiveDiagLayer() {
        // Read from the channel on each call rather than stored, so short-name resolution follows
        // later layer changes on the channel.
        return comChannel.getSelectedDiagLayer();
    }
    
    /**
     * Provides information on whether the service is a cyclic one.
     * @return true if the service is cyclic, otherwise false
     */
    public boolean isCyclic() {
        // Only the CYCLIC receive mode counts; every other mode, including null, returns false.
        if(service.getReceiveMode() == ServiceReceiveMode.CYCLIC) {
            return true;
        }
        return false;
    }
}
