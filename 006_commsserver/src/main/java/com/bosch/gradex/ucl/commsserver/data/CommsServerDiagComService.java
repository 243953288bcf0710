/*
 * Wraps a CommsServer ODX Service as a DiagCom service, reading id, text id, semantic and display
 * name from the wrapped service and ignoring the matching setters. For dynamic services,
 * getServiceGivenRequestParameters turns the caller's parameter map into a map of dotted-path
 * string keys and converted values. It then asks AuthoringTableSupport for an updated Service and
 * wraps it in a new instance that keeps the same variants, collaborators and link. The display
 * name can gain routine and DID ids and a variant list, controlled by two static property flags
 * that resetProperties re-reads. isMatching compares a lazily computed hash that walks the request
 * and every response parameter tree, including data object properties and tables resolved through
 * the short name context.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.commsserver.authoring.AuthoringSupportException;
import com.bosch.commsserver.authoring.AuthoringTableSupport;
import com.bosch.commsserver.utils.Parameters;
import com.bosch.commsserver.utils.Services;
import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.DiagComService;
import com.spx.commsserver.core.utils.ByteUtilities;
import com.spx.commsserver.datamodel.odx.IParameterHolder;
import com.spx.commsserver.datamodel.odx.OdxTable;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.commsserver.datamodel.odx.TableKeyParameter;
import com.spx.commsserver.datamodel.odx.TableStructParameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.data.IDiagComParameterContainer;
import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;
import com.spx.gradex.ucl.api.data.IDiagComService;
import com.spx.gradex.ucl.api.data.IDiagComVariant;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;

/*****************************************************
 * 
 * 
 * DiagCom service wrapper for SPX CommsServer implementation
 * 
 * The 'service' may or may not be dynamic. Refer to 'isDynamic' to determine its status
 *
 *****************************************************
 */
public class CommsServerDiagComService extends DiagComService
{

    /********************************************************************************
     * 
     * Class Variables
     * 
     *******************************************************************************/

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerDiagComService.class);

    /**
     * Both flags are read once when the class loads and are shared by all instances; they only
     * change when resetProperties is called.
     */
    private static boolean useHexIdInMacro = PropertyManager.getBooleanProperty("enableHexIdsForRoutinesAndDidsInExecuteServiceMacro");
    private static boolean useEcuVariants = PropertyManager.getBooleanProperty("enableExecuteServiceVariants");

    /**
     * Joins a parent request parameter's id and a child's id into the key format built by
     * convertMapForCommsServer, e.g. "Routine" and "Speed" give "Routine.Speed".
     */
    private static final String PARAMETER_PATH_SEPARATOR = ".";

    /********************************************************************************
     * 
     * Instance Variables
     * 
     *******************************************************************************/

    private final AuthoringTableSupport authoringTableSupport;
    /**
     * Used to resolve short-name references when looking up data object properties, tables and
     * child parameters during hashing.
     */
    private final ShortNameContext shortNameContext;
    private final CommsServerQuantitySupport quantitySupport;
    private final Service service;
    /**
     * Cached result of getHashCode; 0 means not yet computed, so a hash that happens to compute to
     * 0 is rebuilt on each call.
     */
    private int hashCode;

    public CommsServerDiagComService(Service service, ShortNameContext shortNameContext, CommsServerQuantitySupport quantitySupport, AuthoringTableSupport authoringTableSupport)
    {
        this.service = service;
        this.shortNameContext = shortNameContext;
        this.authoringTableSupport = authoringTableSupport;
        this.quantitySupport = quantitySupport;
    }

    /**
     * Re-reads both display-name flags from PropertyManager so that later getDisplayName calls on
     * every instance follow the new settings.
     */
    public static void resetProperties()
    {
        useHexIdInMacro = PropertyManager.getBooleanProperty("enableHexIdsForRoutinesAndDidsInExecuteServiceMacro");
        useEcuVariants = PropertyManager.getBooleanProperty("enableExecuteServiceVariants");
    }

    /********************************************************************************
     * 
     * Methods
     * 
     *******************************************************************************/

    public Service getService()
    {
        return this.service;
    }

    public void setId(String id)
    {
        //Empty on purpose; the id comes from the wrapped SPX Service.
    }

    @Override
    public String getDiagComId()
    {
        return this.service.getShortname();
    }

    public void setTextId(String textId)
    {
        //Empty on purpose; the text id comes from the wrapped SPX Service.
    }

    public String getTextId()
    {
        return this.service.getLongnameTextId();
    }

    public void setSemantic(String semantic)
    {
        //Empty on purpose; the semantic comes from the wrapped SPX Service.
    }

    public String getDiagComSemantic()
    {
        return this.service.getSemantic();
    }

    public boolean isDynamic()
    {
        // Whether the service is dynamic is decided by AuthoringTableSupport, not by this wrapper.
        return this.authoringTableSupport.isServiceDynamic(this.service);
    }

    /**
     * Synchronized, so calls on the same instance run one at a time. On an
     * AuthoringSupportException the warning is logged and this unchanged instance is returned, so
     * the caller gets a service back instead of that exception.
     */
    public synchronized IDiagComService getServiceGivenRequestParameters(Map<IDiagComRequestParameter, Object> requestParameters)
    {
        try
        {
            //Map the request params into the required format
            Map<String, Object> requestParams = this.convertMapForCommsServer(requestParameters);

            //Have comms server get this updated service based on requestParams
            Service updatedService = this.authoringTableSupport.getServiceGivenRequestParameters(this.service, requestParams);

            //Create a new CommsServer diagcom service from the one that was updated
            DiagComServiceCreator diagComServiceCreator = new DiagComServiceCreator();
            // The new wrapper reuses this instance's variants and collaborators, so only the
            // underlying Service differs.
            CommsServerDiagComService newService = diagComServiceCreator.createDiagComService(updatedService, this.getVariants(), this.shortNameContext, this.quantitySupport,
                this.authoringTableSupport);

            //Ensure the links are equal
            newService.setDiagComLink(this.getDiagComLink());
            return newService;
        }
        catch (AuthoringSupportException e)
        {
            LOGGER.warn("UCL.CS.0011", "Unable to update dynamic service", e);
        }

        return this;
    }

    /**
     * Recursively converts a request value. Nested maps go through convertMapForCommsServer and
     * must be keyed by IDiagComRequestParameter, and lists are converted element by element into a
     * new list. Byte arrays go through ByteUtilities.toIntArray, and any other value, including
     * null, is returned as is.
     */
    private Object convertValueForCommsServer(Object value)
    {
        if (value instanceof Map)
        {
            return this.convertMapForCommsServer((Map<IDiagComRequestParameter, Object>) value);
        }
        else if (value instanceof List)
        {
            return this.convertListForCommsServer((List<?>) value);
        }
        else if (value instanceof byte[])
        {
            return ByteUtilities.toIntArray((byte[]) value);
        }
        else
        {
            return value;
        }
    }

    private List<?> convertListForCommsServer(List<?> value)
    {
        List<Object> result = new ArrayList<>();
        for (Object object : value)
        {
            result.add(this.convertValueForCommsServer(object));
        }
        return result;
    }

    /**
     * Builds a new HashMap keyed by diag com id. The id is prefixed with the container's id when
     * the container is itself a request parameter with a non-null id; a parameter with any other
     * container keeps its bare id. Values are converted recursively. If two entries yield the same
     * key, whichever the input map iterates last wins; an empty input gives an empty map.
     */
    private Map<String, Object> convertMapForCommsServer(Map<IDiagComRequestParameter, Object> requestParameters)
    {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<IDiagComRequestParameter, Object> requestParam : requestParameters.entrySet())
        {
            //Initially set the diag com id
            String diagComId = requestParam.getKey().getDiagComId();
            //Depending on the parameter being paired, we need to add the map name to the diag comid
            IDiagComParameterContainer<?> requestParamContainer = requestParam.getKey().getDiagComContainer();
            if (requestParamContainer instanceof IDiagComRequestParameter && requestParamContainer.getDiagComId() != null)
            {
                diagComId = requestParamContainer.getDiagComId().concat(PARAMETER_PATH_SEPARATOR).concat(diagComId);
            }
            //Convert the value and put in parameter
            Object value = this.convertValueForCommsServer(requestParam.getValue());
            result.put(diagComId, value);
        }
        return result;
    }

    public void setDisplayName(String displayName)
    {
        //Empty on purpose; the display name comes from the wrapped SPX Service.
    }

    @Override
    public String getDisplayName()
    {
        // Falls back to the short name when the service has no long name.
        String name = this.service.getLongname() == null ? this.service.getShortname() : this.service.getLongname();

        if (useHexIdInMacro)
        {
            // Runs before the variant suffix is added, so the formatter sees only the base name.
            name = CommsServerUtils.formatServiceNameWithRoutineAndDidIds(name, this.service);
        }

        if (useEcuVariants)
        {
            return this.getVariantDisplayName(name);
        }
        else
        {
            return name;
        }
    }

    /**
     * Appends the variant names in iteration order, e.g. variants A and B give "Name [A, B]". As
     * soon as a base variant is met the plain name is returned, even if non-base names were
     * already collected. A service with no variants also keeps the plain name.
     */
    private String getVariantDisplayName(String displayName)
    {
        //If we have a service who is found on both the base variant and an ODX variant, it should be returned as
        //having only the name of the base variant
        if (!this.getVariants().isEmpty())
        {
            //Go through all the variants of this service and collect their names, stopping at a base variant
            Iterator<IDiagComVariant> iterator = this.getVariants().iterator();
            StringBuilder variantNames = new StringBuilder();
            variantNames.append(" [");

            while (iterator.hasNext())
            {
                IDiagComVariant variant = iterator.next();

                //If we found a base variant, then just return the current name of this service, as per the above function
                if (variant.isBaseVariant())
                {
                    return displayName;
                }
                variantNames.append(variant.getDisplayName());

                if (iterator.hasNext())
                {
                    variantNames.append(", ");
                }
            }

            variantNames.append("]");
            return displayName + variantNames;
        }
        return displayName;
    }

    /**
     * Two wrappers match when their computed hashes are equal, so matching depends on the wrapped
     * Service and its parameter trees, not on the display name or link.
     */
    public boolean isMatching(CommsServerDiagComService diagComServiceToCompare)
    {
        if (this.getHashCode() == diagComServiceToCompare.getHashCode())
        {
            return true;
        }

        return false;
    }

    /**
     * Scans every parameter holder of the service and checks only the first TableKeyParameter
     * found in each. It returns that key's table when its short name equals tableShortname
     * exactly, and returns null when none match.
     */
    private OdxTable getTableForService(String tableShortname)
    {

        List<IParameterHolder> parameterHolders = Services.getAllParameterHoldersFromService(this.service);
        for (IParameterHolder parameterHolder : parameterHolders)
        {
            TableKeyParameter tableKeyParameter = Parameters.findFirstParameterByTypeInParameterHolder(parameterHolder, TableKeyParameter.class, this.shortNameContext);
            if (tableKeyParameter != null && tableKeyParameter.getShortname().contentEquals(tableShortname))
            {
                return tableKeyParameter.getTable(this.shortNameContext);
            }
        }

        return null;
    }

    /**
     * Mixes the Service's own hash with the request tree, then each negative response and then
     * each positive response; the order of these steps affects the result. The value is stored in
     * hashCode and reused on later calls.
     */
    public int getHashCode()
    {
        if (this.hashCode != 0)
        {
            return this.hashCode;
        }

        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(this.service.hashCode());

        this.parametersHashCode(hcb, this.service.getRequest());

        this.service.getNegativeResponses().forEach(r -> this.parametersHashCode(hcb, r));
        this.service.getPositiveResponses().forEach(r -> this.parametersHashCode(hcb, r));

        this.hashCode = hcb.hashCode();
        return this.hashCode;
    }

    /**
     * Walks a parameter tree depth-first, appending each holder's hash followed by what it refers
     * to. That is the data object property for a ParameterWithDop, the table for a
     * TableKeyParameter, or, for a TableStructParameter, the table getTableForService finds from
     * its key name. Children are then visited in getParameters order. A null holder, such as a
     * missing request, adds nothing.
     */
    private void parametersHashCode(HashCodeBuilder hcb, IParameterHolder holder)
    {
        if (holder == null)
        {
            return;
        }

        hcb.append(holder.hashCode());

        if (holder instanceof ParameterWithDop)
        {
            hcb.append(((ParameterWithDop) holder).getDop(this.shortNameContext));
        }
        else if (holder instanceof TableKeyParameter)
        {
            hcb.append(((TableKeyParameter) holder).getTable(this.shortNameContext));

        }
        else if (holder instanceof TableStructParameter)
        {
            hcb.append(this.getTableForService(((TableStructParameter) holder).getTableKeyParameterName()));
        }

        List<Parameter> children = holder.getParameters(this.shortNameContext);
        for (Parameter child : children)
        {
            this.parametersHashCode(hcb, child);
        }
    }
}
