package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.commsserver.authoring.AuthoringTableSupport;
import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.commsserver.execution.CommsServerComChannelSource;
import com.bosch.gradex.ucl.domainloader.data.DiagComDtc;
import com.bosch.gradex.ucl.domainloader.data.DiagComFunctionalGroup;
import com.bosch.gradex.ucl.domainloader.data.DiagComLink;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.bosch.gradex.ucl.domainloader.data.DiagComResponseParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComService;
import com.bosch.gradex.ucl.domainloader.data.LoaderDiagComDomain;
import com.bosch.gradex.ucl.domainloader.data.QualifiedDiagComBean;
import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.commsserver.Project;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.DiagLayer;
import com.spx.commsserver.datamodel.odx.Dtc;
import com.spx.commsserver.datamodel.odx.EnvironmentData;
import com.spx.commsserver.datamodel.odx.FunctionalGroup;
import com.spx.commsserver.datamodel.odx.IReferencable;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParentReference;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.commsserver.datamodel.odx.Variant;
import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.DiagComDomainProperty;
import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.api.data.IDiagComVariant;
import com.spx.gradex.ucl.api.data.TextIdBean;
import com.spx.gradex.ucl.core.ComChannelFactory;
import com.teradyne.ds.Res;
import com.teradyne.ds.Util;
import com.teradyne.ds.gradex.service.job.JobContext;
import com.teradyne.ds.gradex.service.job.JobUtilities;
import com.teradyne.ds.properties.PropertyManager;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The CommsServerDomain implements the domain API layer for all available ODX data.
 *
 */
public class CommsServerDomain extends LoaderDiagComDomain {

    /** The domain name. */
    public static final String ID = "cs";

    /** Property to enable Services and DTCs to be executed for all ECU variants */
    public static final String ENABLE_EXECUTE_SERVICE_ECU_VARIANTS_PROPERTY = "enableExecuteServiceVariants";
    
    /** Property to enable hex IDs for routines and DIDs in the execute service macro */
    public static final String ENABLE_HEX_IDS_FOR_ROUTINES_AND_DIDS_IN_EXECUTE_SERVICE_MACRO = "enableHexIdsForRoutinesAndDidsInExecuteServiceMacro";


    /** Env data id for ALL. */
    private static final long[] ALL_ENV_DATA_IDS = { -2l, -3l };
    private static final String ENV_PARAM_NAME = "ENV-DATA";

    private static final String CSTEXTIDFILENAME = "TextIDs.properties";

    /**
     * This key in the text id file holds the locale. It is not itself a text id.
     */
    private static final String PROP_LANGUAGE = "LANGUAGE_LOCALE";

    private static final Logger LOGGER = LoggerFactory.getLogger(CommsServerDomain.class);

    /** The Comms Server API interface. */
    private CommsServerLoader commsServerLoader;

    /** The CommServer Quantity Support */
    private CommsServerQuantitySupport quantitySupport;

    private String propertiesLocale;

    private PropertyChangeSupport propertySupport;

    /**
     * Keyed by project name. The cache survives reset and is emptied only by clearCachedProjects.
     */
    private final Map<String, IDiagComProject> cachedProjects = new HashMap<>();

    /**
     * Constructor.
     */
    public CommsServerDomain() {
        // The same ID selects this domain's channel source in setActiveProject.
        setId(ID);
    }

    /**
     * Sets the Comms Server loader for all data.
     *
     * @param commsServerLoader the Comms Server loader
     */
    public void setLoader(CommsServerLoader commsServerLoader) {
        this.commsServerLoader = commsServerLoader;
    }

    public CommsServerLoader getLoader() {
        return commsServerLoader;
    }

    /**
     * Gets all logical links from the Data set.
     *
     * @return the logical links
     */
    @Override
    public List<DiagComLink> getLinks() {
        List<DiagComLink> result = new LinkedList<>();
        try {
            List<LogicalLink> logicalLinks = commsServerLoader.getLogicalLinks();
            if (logicalLinks != null) {
                for (LogicalLink logicalLink : logicalLinks) {
                    addLazyLink(result, logicalLink);
                }
            }
        } catch (DataException e) {
            // The error goes to the running job when there is one and is always logged at debug
            // level. The caller then gets an empty list.
            final JobContext jobContext = JobUtilities.getJobContext();
            String message = "Failed to get logical links: " + e.getMessage();
            if (jobContext != null) {
                jobContext.sendError(message);
            }
            LOGGER.debug(message, e);
        }
        return result;
    }

    /**
     * Gets all logical links from the Data set for a specified project and vehicle.
     * If the vehicle is null, then all links in the project are returned.
     *
     * @return the logical links
     */
    public List<DiagComLink> getLinksForProjectAndVehicle(String project, String vehicle) {

        List<DiagComLink> result = getLinks();

        // A null or empty project disables filtering, and every link is returned unchanged.
        if (result == null || result.isEmpty() || project == null || project.isEmpty()) {
            return result;
        }

        // The loop runs backwards so that remove(i) never shifts an element that has not been
        // checked yet.
        for (int i = result.size() - 1; i >= 0; i--) {

            if (result.get(i).getDomain() == null || result.get(i).getDomain().getActiveProject() == null) {
                result.remove(i);
            } else {
                IDiagComProject linkProject = result.get(i).getDomain().getActiveProject();
                // Project and vehicle are compared case-insensitively against display names. A
                // null or empty vehicle keeps all links of the matching project.
                if (!project.equalsIgnoreCase(linkProject.getDisplayName())) {
                    result.remove(i);
                } else if (vehicle != null && !vehicle.isEmpty()) {
                    if (linkProject.getActiveVehicle() == null || !vehicle.equalsIgnoreCase(linkProject.getActiveVehicle().getDisplayName())) {
                        result.remove(i);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Adds a lazy link to a list if the link references a variant.
     *
     * @param result the result list
     * @param logicalLink the Comms Server logical link
     */
    private void addLazyLink(List<DiagComLink> result, LogicalLink logicalLink) {

        try {
            Class<? extends IReferencable> diagLayerType;

            // The diag layer reference takes precedence over the protocol reference. With neither
            // present, the link is reported and skipped.
            if (logicalLink.getDiagLayerReference() != null) {
                diagLayerType = logicalLink.getDiagLayerReference().getTargetType();
            } else if (logicalLink.getProtocolReference() != null) {
                diagLayerType = logicalLink.getProtocolReference().getTargetType();
            } else {
                String exceptionString = "Logical link " + logicalLink.getShortname() + " does not reference a diag layer";
                LOGGER.debug(exceptionString);
                throw new DataException(exceptionString);
            }
            // The referenced layer type is instantiated only to test its class. The type therefore
            // needs an accessible no-argument constructor, and a failure is reported like a data
            // error. Only base-variant links are kept.
            if (diagLayerType.newInstance() instanceof BaseVariant) {
                DiagComLink link = createLazyLink(logicalLink);
                result.add(link);
            }
        } catch (DataException | InstantiationException | IllegalAccessException e) {
            final JobContext jobContext = JobUtilities.getJobContext();
            if (jobContext != null) {
                jobContext.sendError("Failed to load logical link " + logicalLink.getShortname() + ": " + e.getMessage());
            }
            LOGGER.debug("Error getting the ECU variants for " + logicalLink.getShortname(), e);
        }
    }

    /**
     * Creates a lazy link.
     *
     * @param logicalLink the CS logical link
     * @return the lazy link
     */
    private DiagComLink createLazyLink(LogicalLink logicalLink) {
        DiagComLink link = new DiagComLinkLazyImpl(this, logicalLink);
        updateDiagComLink(link, logicalLink);
        return link;
    }

    /**
     * Creates a lazy link.
     *
     * @param logicalLink the CS logical link
     * @return the lazy link
     */
    private DiagComFunctionalGroup createLazyFunctionalGroupLink(LogicalLink logicalLink) {

        DiagComFunctionalGroup link = new DiagComFunctionalGroupLazyImpl(logicalLink);
        updateDiagComLink(link, logicalLink);

        return link;
    }

    /**
     * @return the list of functional groups
     */
    public List<DiagComFunctionalGroup> getFunctionalGroups() {

        List<DiagComFunctionalGroup> result = new LinkedList<>();

        try {

            // The single catch around the loop means that one failing link ends the scan, and the
            // groups collected so far are returned.
            for (LogicalLink logicalLink : commsServerLoader.getLogicalLinks()) {

                Class<? extends IReferencable> diagLayerType;

                if (logicalLink.getDiagLayerReference() != null) {
                    diagLayerType = logicalLink.getDiagLayerReference().getTargetType();
                } else if (logicalLink.getProtocolReference() != null) {
                    diagLayerType = logicalLink.getProtocolReference().getTargetType();
                } else {
                    String exceptionString = "Logical link " + logicalLink.getShortname() + " does not reference a diag layer";
                    LOGGER.debug(exceptionString);
                    throw new DataException(exceptionString);
                }

                if (diagLayerType.newInstance() instanceof FunctionalGroup) {
                    DiagComFunctionalGroup link = createLazyFunctionalGroupLink(logicalLink);
                    result.add(link);
                }
            }
        } catch (DataException | InstantiationException | IllegalAccessException e) {
            LOGGER.warn("Error getting the functional group links: " + e.getMessage());
        }
        return result;
    }

    /**
     * Updates the base properties of a logical link from the Comms Server.
     *
     * @param link the DiagCom link
     * @param logicalLink the CS link
     */
    private void updateDiagComLink(DiagComLink link, LogicalLink logicalLink) {
        CommsServerUtils.setDisplayName(link, logicalLink.getLongname(), logicalLink.getShortname());
        // The link id is the short name, and the long name is preferred for display.
        link.setId(logicalLink.getShortname());
        link.setDomain(this);
        link.setTextId(logicalLink.getLongnameTextId());
    }

    /**
     * Gets all DTCs for a trouble code of all ECU variants of the link.
     *
     * @param link the link
     * @return the DTCs.
     */
    @Override
    public List<DiagComDtc> getDtcs(DiagComLink link) {

        Map<Long, CommServerDiagComDtc> troubleCodeDtcMap = new HashMap<>();
        Map<String, DiagComResponseParameter> envParametersMap = new HashMap<>();
        List<DiagComDtc> allDtcs = new LinkedList<>();
        ShortNameContextImpl snContext = new ShortNameContextImpl();

        for (DiagLayer diagLayer : getVariants(link.getEcuId())) {
            IDiagComVariant diagComVariant = link.getVariant(diagLayer.getShortname());
            Map<Long, EnvironmentData> envDataMap = createEnvDataMap(diagLayer.getEnvDatas());

            List<Dtc> dtcs = diagLayer.getDtcs();
            // A single context is reused for all layers, so it must point at the current layer
            // before any of its parameters are resolved.
            snContext.setActiveDiagLayer(diagLayer);
            
            if (dtcs != null) {
                for (Dtc commServerDtc : dtcs) {
                    // DTCs are merged across variants by trouble code. The first layer that
                    // defines a code supplies the DTC fields and its environment data, and later
                    // layers only add their variant. Because getVariants lists the base variant
                    // first, the base variant's definition takes precedence.
                    CommServerDiagComDtc dtc = troubleCodeDtcMap.get(commServerDtc.getTroubleCode());
                    if (dtc == null) {

                        dtc = createDiagComDtc(link, commServerDtc);
                        troubleCodeDtcMap.put(commServerDtc.getTroubleCode(), dtc);

                        StringBuilder envId = new StringBuilder();
                        DiagComResponseParameter container = new DiagComResponseParameter();
                        container.setDataType(UclDataTypes.NONE);
                        container.setId(ENV_PARAM_NAME);
                        container.setDisplayName(ENV_PARAM_NAME);
                        dtc.setEnvironmentData(container);

                        // add ALL envs in fixed order
                        addEnvironmentContainer(envParametersMap, envDataMap.get(ALL_ENV_DATA_IDS[0]), container, snContext, envId);
                        addEnvironmentContainer(envParametersMap, envDataMap.get(ALL_ENV_DATA_IDS[1]), container, snContext, envId);
                        addEnvironmentContainer(envParametersMap, envDataMap.get(commServerDtc.getTroubleCode()), container, snContext, envId);

                        // This replaces the placeholder id set above, while the display name stays
                        // ENV-DATA.
                        container.setId(envId.toString());

                        allDtcs.add(dtc);
                    }
                    dtc.addVariant(diagComVariant);
                }
            }
        }

        // Variants are optimised only after every layer has added its variant, because the result
        // depends on the complete set per bean.
        optimiseVariants(link, allDtcs);
        return allDtcs;
    }

    /**
     * Creates a DiagCom DTC
     *
     * @param link the DiagCom link
     * @param commServerDtc the CS DTC
     * @return the DiagCom DTC
     */
    private CommServerDiagComDtc createDiagComDtc(DiagComLink link, Dtc commServerDtc) {
        CommServerDiagComDtc dtc = new CommServerDiagComDtc();
        dtc.setId(commServerDtc.getShortname());
        dtc.setTroubleCode(commServerDtc.getTroubleCode());
        dtc.setDisplayTroubleCode(commServerDtc.getDisplayTroubleCode());
        dtc.setDiagComLink(link);
        dtc.setDtcText(commServerDtc.getText());
        dtc.setTextId(commServerDtc.getTextId());
        dtc.setLevel(commServerDtc.getLevel());
        return dtc;
    }

    /**
     * Adds a specified EnvironmentData to the result containers and builds the unique parameter ID as concatenation of all environment data short names.
     *
     * @param envParametersMap the environment data to existing response parameter map
     * @param envData the env data
     * @param container the complex container
     * @param snContext the short name context
     * @param envId the unique parameter ID of the container
     */
    private void addEnvironmentContainer(Map<String, DiagComResponseParameter> envParametersMap, EnvironmentData envData, DiagComResponseParameter container,
            ShortNameContextImpl snContext, StringBuilder envId) {
        if (envData != null) {
            String id = envData.getShortname();
            envId.append(id);
            // Parameters are shared by environment data short name across all DTCs and variants of
            // this call. The first layer to build a short name defines its parameters for every
            // later DTC that uses it.
            DiagComResponseParameter parameter = envParametersMap.get(id);
            if (parameter == null) {
                parameter = new DiagComResponseParameter();
                parameter.setDataType(UclDataTypes.NONE);
                parameter.setId(id);
                parameter.setDisplayName(id);
                addParameters(parameter, envData.getParameters(), snContext, Collections.emptyList());
                envParametersMap.put(id, parameter);
            }
            container.addDiagComParameter(parameter);
        }
    }

    /**
     * Creates a map of environment data entries by trouble code. Please note that there might be an ENV-DATA entry which is valid for all trouble
     * codes. In this case a mapping for the well-known ALL_ENV_DATA_IDS is added.
     *
     * @param envDatas the environment data list
     * @return the map of environment datas by trouble code entry.
     */
    private Map<Long, EnvironmentData> createEnvDataMap(List<EnvironmentData> envDatas) {
        Map<Long, EnvironmentData> result = new HashMap<>();
        if (envDatas != null) {
            for (int envDataIndex = 0; envDataIndex < envDatas.size(); envDataIndex++) {

                EnvironmentData envData = envDatas.get(envDataIndex);

                // A non-ALL entry is registered under the trouble code of every DTC it lists. If
                // two entries list the same code, the later one in the list wins.
                if (!envData.isAllValue()) {
                    for (Dtc dtc : envData.getDtcs()) {
                        result.put(dtc.getTroubleCode(), envData);
                    }
                } else {
                    // The first ALL entry is keyed -2 and the second -3, wherever they stand in the
                    // list. A third one replaces the second.
                    result.put(ALL_ENV_DATA_IDS[result.containsKey(ALL_ENV_DATA_IDS[0]) ? 1 : 0], envData);
                }
            }
        }
        return result;
    }

    /**
     * Gets all services found in all ECU variants of the specified link.
     *
     * @param link the logical LINK
     * @return the services.
     */
    @Override
    public List<DiagComService> getServices(DiagComLink link) {
        
        // When the property is unset, it defaults to merged services, one per short name.
        boolean isEnableExecuteServiceVariants = PropertyManager.getBooleanProperty(ENABLE_EXECUTE_SERVICE_ECU_VARIANTS_PROPERTY, false);
        
        if (isEnableExecuteServiceVariants) {
            return getVariantServices(link);
        } 
        return getMergedServices(link);
    }

    /**
     * Returns the services of the applicable variants of the specified link.
     * 
     * All specific variants are merged together into a list or one variant if there are no specific ones.
     *
     * @param link the logical LINK
     * @return the services.
     */
    private List<DiagComService> getMergedServices(DiagComLink link) {

        List<DiagComService> services = new LinkedList<>();
        Map<String, DiagComService> serviceMap = new HashMap<>();

        List<Variant> variants = getVariants(link.getEcuId());
        ShortNameContextImpl snContext = new ShortNameContextImpl();

        for (Variant variant : variants) {
            IDiagComVariant diagComVariant = link.getVariant(variant.getShortname());
            snContext.setActiveDiagLayer(variant);
            AuthoringTableSupport authoringTableSupport = new AuthoringTableSupport(snContext);

            for (Service service : variant.getServices()) {
                // Services are merged by short name. The first variant that defines a name creates
                // the service, with qualifying variants computed when that variant is the base
                // variant. Later variants only add themselves.
                DiagComService diagComService = serviceMap.get(service.getShortname());
                if (diagComService == null) {
                    diagComService = createServiceWithVariants(service, variants, diagComVariant, link, snContext, authoringTableSupport);
                    serviceMap.put(service.getShortname(), diagComService);
                    services.add(diagComService);
                }
                diagComService.addVariant(diagComVariant);
            }
        }

        optimiseVariants(link, services);
        return services;
    }

    /**
     * Returns all services found in all ECU variants, each merged with the applicable one or more qualifying variants.
     *
     * @param link the logical LINK
     * @return the services.
     */
    private List<DiagComService> getVariantServices(DiagComLink link) {

        List<DiagComService> services = new LinkedList<>();
        Map<String, List<CommsServerDiagComService>> serviceMap = new HashMap<>();

        List<Variant> variants = getVariants(link.getEcuId());
        Map<String, ShortNameContext> shortNameContextMap = new HashMap<>();

        for (Variant variant : variants) {
            // Each variant gets its own context, so services kept from different variants keep
            // resolving references in their own layer.
            ShortNameContextImpl snContext = new ShortNameContextImpl();
            snContext.setActiveDiagLayer(variant);
            shortNameContextMap.put(variant.getShortname(), snContext);
            AuthoringTableSupport authoringTableSupport = new AuthoringTableSupport(snContext);

            processVariantServices(link, services, serviceMap, snContext, variant, variants, shortNameContextMap, authoringTableSupport);
        }

        optimiseVariants(link, services);
        return services;
    }

    /**
     * @param link logical link
     * @param services  list of all services
     * @param serviceMap map of services per short name
     * @param snContext short name context
     * @param variant the current variant
     * @param variants all variants
     * @param shortNameContextMap map of short name contexts
     * @param authoringTableSupport Table support for short name contexts
     */
    private void processVariantServices(DiagComLink link, List<DiagComService> services, Map<String, List<CommsServerDiagComService>> serviceMap,
            ShortNameContextImpl snContext, Variant variant, List<Variant> variants, Map<String, ShortNameContext> shortNameContextMap,
            AuthoringTableSupport authoringTableSupport) {
        
        IDiagComVariant diagComVariant = link.getVariant(variant.getShortname());
        
        for (Service service : variant.getServices()) {
            List<CommsServerDiagComService> diagComServiceList = serviceMap.get(service.getShortname());
            // A candidate is built for every service of every variant. It is kept only if no
            // service with the same short name matches it; otherwise the matching one gains this
            // variant.
            CommsServerDiagComService diagComService = createServiceWithVariants(service, variants, diagComVariant, link, snContext, authoringTableSupport);
            if (diagComServiceList == null) {
                diagComServiceList = new ArrayList<>();
                diagComServiceList.add(diagComService);
                serviceMap.put(service.getShortname(), diagComServiceList);
                services.add(diagComService);
                diagComService.addVariant(diagComVariant);
            } else {
                boolean serviceAlreadyExists = doesServiceAlreadyExist(diagComServiceList, diagComService, diagComVariant);
                if (!serviceAlreadyExists) {
                    diagComServiceList.add(diagComService);
                    diagComService.addVariant(diagComVariant);
                    services.add(diagComService);
                }
            }
        }
    }

    /**
     * Checks whether a matching service already exists in the list. If so, the variant is added to the existing service.
     *
     * @param diagComServiceList the existing services with the same short name
     * @param currentDiagComService the newly created service
     * @param diagComVariant the current variant
     * @return true if a matching service was found, otherwise false
     */
    private boolean doesServiceAlreadyExist(List<CommsServerDiagComService> diagComServiceList, CommsServerDiagComService currentDiagComService,
            IDiagComVariant diagComVariant) {
        ListIterator<CommsServerDiagComService> serviceIterator = diagComServiceList.listIterator();
        while (serviceIterator.hasNext()) {
            CommsServerDiagComService existingDiagComService = serviceIterator.next();
            // Only the first matching service receives the variant.
            if (existingDiagComService.isMatching(currentDiagComService)) {
                existingDiagComService.addVariant(diagComVariant);
                return true;
            }
        }
        return false;
    }

    /**
     * Optimises the variants of a list of QualifiedDiagComBeans. See
     * {@link QualifiedDiagComBean#optimiseVariants(List)}.
     *
     * @param link the link
     * @param qualifieds the qualified beans (if any)
     */
    private void optimiseVariants(DiagComLink link, List<? extends QualifiedDiagComBean> qualifieds) {
        List<IDiagComVariant> allVariants = link.getVariants();
        for (QualifiedDiagComBean service : qualifieds) {
            service.optimiseVariants(allVariants);
        }
    }

    /**
     * Gets all services found of the specified functional group.
     *
     * @param functionalGroup the functional group
     * @return the services.
     */
    @Override
    public List<DiagComService> getServices(DiagComFunctionalGroup functionalGroup) {

        List<DiagComService> result = new LinkedList<>();
        try {
            FunctionalGroup fGroup = commsServerLoader.getFunctionalGroup(functionalGroup.getEcuId());
            ShortNameContextImpl snContext = new ShortNameContextImpl();
            snContext.setActiveDiagLayer(fGroup);
            AuthoringTableSupport authoringTableSupport = new AuthoringTableSupport(snContext);
            for (Service service : fGroup.getServices()) {
                // Functional group services are created with no qualifying variants. On failure,
                // the services created so far are returned.
                result.add(createService(service, functionalGroup, snContext, Collections.emptyList(), authoringTableSupport));
            }
        } catch (DataException e) {
            LOGGER.warn("Unable to load functional group data from Comms Server", e);
        }

        return result;
    }

    /**
     * See {@link com.bosch.gradex.ucl.domainloader.data.LoaderDiagComDomain#getAvailableVehicles()}
     */
    @Override
    public List<String> getAvailableVehicles() {

        List<String> names;

        try {
            names = commsServerLoader.getVehicleInformationNames();
        } catch (DataException e) {
            // An empty list is returned when the vehicle names cannot be loaded.
            LOGGER.error("Error getting the available vehicles: {}", e.getMessage());
            names = Collections.emptyList();
        }

        return names;
    }

    /** 
     * See {@link com.bosch.gradex.ucl.domainloader.data.LoaderDiagComDomain#getVehicleInformation(String)}
     */
    @Override
    public VehicleInformation getVehicleInformation(String id) {

        try {
            return commsServerLoader.getVehicleInformation(id);
        } catch (DataException e) {
            // Null is returned when the vehicle cannot be loaded.
            LOGGER.error("Error getting the vehicle: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Reads the variants from a specific link.
     *
     * @param linkId the link name
     * @return the list containing all variants
     */
    protected List<Variant> getVariants(String linkId) {
        // The base variant comes first, followed by its variants. Merged services and DTCs rely on
        // this order. A missing base variant or a load failure yields an empty list.
        List<Variant> result = new LinkedList<>();
        try {
            BaseVariant baseVariant = commsServerLoader.getBaseVariant(linkId);
            if (baseVariant != null) {
                result.add(baseVariant);
                result.addAll(baseVariant.getVariants());
            }
        } catch (DataException e) {
            LOGGER.warn("Unable to load variant data from Comms Server", e);
        }

        return result;
    }

    /**
     * Creates a DiagCom service with qualifying variant(s). In case of a base variant all qualifying variants are looked up from the complete variant
     * list.
     *
     * @param service the CS service
     * @param variants all variants of the ECU
     * @param diagComVariant the current DiagComVariant
     * @param link the DiagCom link
     * @param snContext the short name context associated with this service
     * @param authoringTableSupport the context and authoring tables
     * @return the DiagCom service
     */
    private CommsServerDiagComService createServiceWithVariants(Service service, List<Variant> variants, IDiagComVariant diagComVariant, IDiagComLink link,
            ShortNameContext snContext, AuthoringTableSupport authoringTableSupport) {
        CommsServerDiagComService diagComService;

        // A base-variant service is qualified by every variant that does not exclude it through
        // inheritance. A service from a specific variant is qualified by that variant alone.
        if (diagComVariant.isBaseVariant()) {
            List<IDiagComVariant> qualifiedVariants = getAllQualifiedVariants(service.getShortname(), variants, link);
            diagComService = createService(service, link, snContext, qualifiedVariants, authoringTableSupport);
        } else {
            diagComService = createService(service, link, snContext, Arrays.asList(diagComVariant), authoringTableSupport);
        }
        return diagComService;
    }

    /**
     * Looks up and returns all qualifying variants associated with a specified service ID.
     *
     * @param serviceId service ID
     * @param variants the complete variant list
     * @param link the base variants DiagCom link
     * @return the list of qualifying variants for this service
     */
    private final List<IDiagComVariant> getAllQualifiedVariants(String serviceId, List<Variant> variants, IDiagComLink link) {
        List<IDiagComVariant> qualifiedVariants = new ArrayList<>();
        for (Variant variant : variants) {
            if (checkQualifiedServiceId(variant.getParentReferences(), serviceId)) {
                qualifiedVariants.add(link.getVariant(variant.getShortname()));
            }
        }
        return qualifiedVariants;
    }

    /**
     * Checks whether a service is qualifying for a given list of parent references.
     *
     * @param parentReferences parent references, can be all or just one variant
     * @param serviceId the service ID
     * @return TRUE in case this service qualifies for the variants of the given parent references, otherwise FALSE
     */
    private final boolean checkQualifiedServiceId(List<ParentReference<? extends DiagLayer>> parentReferences, String serviceId) {
        // A variant qualifies unless one of its parent references lists the service as not
        // inherited. A variant without parent references always qualifies.
        for (ParentReference<? extends DiagLayer> parentRef : parentReferences) {
            for (String excludedServiceId : parentRef.getNotInheritedServiceShortnames()) {
                if (excludedServiceId.equals(serviceId)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Creates a DiagCom service for a specified Comms Server service.
     *
     * @param service the Comms Server service
     * @param link the DiagCom link
     * @param snContext the active short name context
     * @param diagComVariants the list of DiagCom variant applicable for this service
     * @param authoringTableSupport the context and authoring tables
     * @return the DiagCom service
     */
    protected CommsServerDiagComService createService(Service service, IDiagComLink link, ShortNameContext snContext, List<IDiagComVariant> diagComVariants,
        AuthoringTableSupport authoringTableSupport) {

        DiagComServiceCreator creator = new DiagComServiceCreator();
        CommsServerDiagComService diagComService = creator.createDiagComService(service, diagComVariants, snContext, quantitySupport, authoringTableSupport);
        diagComService.setDiagComLink(link);

        return diagComService;
    }

    /**
     * Adds DiagCom parameters from a list of parameters which shall be not filtered.
     *
     * @param container the container of the DiagCom parameters.
     * @param parameters all parameters.
     * @param snContext the short name context for this parameters and reference resolving
     * @param diagComVariants the list of DiagCom variants applicable for this parameter
     * @param excludeParameters parameter types which shall not be processed.
     */
    protected void addParameters(DiagComParameterContainer<?> container, List<Parameter> parameters, ShortNameContext snContext,
        List<IDiagComVariant> diagComVariants, Class<?>... excludeParameters) {

        ParameterListDiagComParameterCreator parameterCreator = new ParameterListDiagComParameterCreator(snContext, quantitySupport, excludeParameters);
        parameterCreator.addParameters(parameters, container, diagComVariants);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        super.reset();
        // Null project and vehicle leave nothing selected for the next lazy load.
        commsServerLoader.reset(null, null);
        // Clearing the locale makes the next query read it from the new project's text file.
        propertiesLocale = null;
    }

    /**
     * Resets the Comms Server API, reloads the project and vehicle specified related to the next project which is lazy loaded.
     *
     * @param project the new project to be loaded during the next lazy access.
     * @param vehicle the new vehicle to be loaded during the next lazy access.
     */
    public void reset(String project, String vehicle) {
        super.reset();
        commsServerLoader.reset(project, vehicle);
        propertiesLocale = null;
    }

    /**
     * Extracts the TextIds of Comms Server from a properties file, which is received from Comms Server during data loading.
     */
    @Override
    public List<TextIdBean> getDiagComTextIDs() {
        // Without a readable file, the result is an immutable empty list. The file is read again
        // on every call.
        List<TextIdBean> ret = Collections.emptyList();
        Properties properties = getTextIDProperties();
        if (properties != null) {
            ret = new ArrayList<>();
            String locale = properties.getProperty(PROP_LANGUAGE);
            // The language entry is removed first so that it does not become a text id. If the
            // file has no language entry, the locale is null.
            properties.remove(PROP_LANGUAGE);
            // Entries come in the hash order of Properties, not in file order.
            for (Map.Entry<Object, Object> propEntry : properties.entrySet()) {
                String key = String.valueOf(propEntry.getKey());
                String translation = String.valueOf(propEntry.getValue());
                ret.add(new TextIdBean(locale, key, translation));
            }

            LOGGER.info("Loaded {} text ids", ret.size());
        }
        return ret;
    }

    /**
     * Retrieves the locale of the TextIds of Comms Server from a properties file, which is received from Comms Server during data loading.
     */
    @Override
    public String getDiagComTextLocale() {
        // The locale is read once and then cached until the next reset. The fallback to the
        // application locale is cached the same way.
        if (propertiesLocale == null) {
            Properties properties = getTextIDProperties();
            if (properties != null) {
                propertiesLocale = properties.getProperty(PROP_LANGUAGE);
            }
        }
        if (propertiesLocale == null) {
            propertiesLocale = Res.getLocale().toString();
        }
        return propertiesLocale;
    }

    /**
     * Retrieve the file with the TextIds of Comms Server from the filesystem.
     */
    protected Properties getTextIDProperties() {
        File dataFolder = CommsServerLoader.getCommsDataFolder();
        IDiagComProject selectedProject = getActiveProject();
        // Null is returned without a data folder or an active project, and also when reading
        // fails.
        if ((dataFolder == null) || (selectedProject == null)) {
            return null;
        }
        // The path is data folder, then project DiagCom id, then TextIDs.properties.
        String textIDFilePath = dataFolder.getAbsolutePath() + File.separator + selectedProject.getDiagComId() + File.separator + CSTEXTIDFILENAME;
        Properties properties = new Properties();
        // The file is decoded as UTF-8 rather than the ISO-8859-1 that Properties uses for byte
        // streams.
        try (InputStreamReader input = new InputStreamReader(new FileInputStream(textIDFilePath), Charset.forName("UTF-8"))) {
            properties.load(input);
            return properties;
        } catch (IOException e) {
            LOGGER.warn("Failed to load text IDs properties file {}", textIDFilePath);
            return null;
        }

    }

    /**
     * @return the quantity support.
     */
    public CommsServerQuantitySupport getQuantitySupport() {
        return quantitySupport;
    }

    /**
     * @param quantitySupport the quantity support to set.
     */
    public void setQuantitySupport(CommsServerQuantitySupport quantitySupport) {
        this.quantitySupport = quantitySupport;
    }

    /**
     * Returns the available project as list sorted by name.
     * 
     * The elements are not the comms server Project classes.
     * The project class contains all data of the diagnostic system which might be loaded first on demand.
     * To get the available projects and select a project a UCL specific IProject is returned.
     */
    @Override
    public List<IDiagComProject> getAvailableProjects() {
        
        List<IDiagComProject> projects = new LinkedList<>();
             
        try {
            for (Project project : commsServerLoader.getAvailableProjects()) { 
                // An empty vehicle is passed so that listing projects never sets a vehicle on
                // newly cached entries. Names that cannot be resolved are left out.
                IDiagComProject prj = getCachedProject(project.getName(), "");
                if (prj != null) {
                    projects.add(prj);
                }
            }
            // The list is sorted by DiagCom id.
            Collections.sort(projects, (first, second) -> {
                return first.getDiagComId().compareTo(second.getDiagComId());
            });
        } catch (DataException e) {
            LOGGER.error("Error getting the available projects: {}", e.getMessage());
        }

        return projects;
    }

    @Override
    public IDiagComProject getActiveProject() {

        // This returns null before a loader is set or while the loader has no active project name.
        if (commsServerLoader != null) {
            String project = commsServerLoader.getActiveProject();
            if (project != null && !project.isEmpty()) {
                return getCachedProject(project, commsServerLoader.getActiveVehicle());
            }
        }

        return null;
    }

    /**
     * Helper method to get a IDiagComProject for the specified project name.
     * The project is created and cached on first access; the active vehicle is only applied when the project is created.
     *
     * @param projectName the project name
     * @param activeVehicle the active vehicle
     * @return the cached project, or null if no project with this name is available
     */
    private IDiagComProject getCachedProject(String projectName, String activeVehicle) {

        IDiagComProject cachedProject = cachedProjects.get(projectName);
        // The vehicle is applied only when the project is first created. Later calls return the
        // cached project unchanged, whatever vehicle they pass. Names that are not found are not
        // cached and are looked up again on the next call.
        if (cachedProject == null) {
            Project project = getProjectByName(projectName);
            if (project != null) {
                cachedProject = new CommsServerDiagComProject(this, getProjectByName(projectName));
                if (activeVehicle != null && !activeVehicle.isEmpty()) {
                    cachedProject.setActiveVehicle(new CommsServerDiagComVehicle(activeVehicle, activeVehicle));
                }
                cachedProjects.put(projectName, cachedProject);
            }
        }
        return cachedProject;
    }

    /**
     * Clears the cached projects. Please note that initially it is not known which projects are available, therefore on each retrieval the project is
     * put into the cache. However not all might be used by the caller. The call to the method clears everything and ensures that next set ups do not
     * use some stuff by chance.
     */
    public void clearCachedProjects() {
        cachedProjects.clear();
    }

    private Project getProjectByName(String projectName) {

        for (Project project : commsServerLoader.getAvailableProjects()) {
            // Project names are matched exactly and case-sensitively, and the first match is
            // returned.
            if (project.getName() != null && project.getName().equals(projectName)) {
                return project;
            }
        }

        return null;
    }

    @Override
    public void setActiveProject(IDiagComProject project) {
        
        // The change proceeds when the new id is null, even if no project was active, or when it
        // differs from the active one. Setting the same project again does nothing.
        IDiagComProject oldProject = getActiveProject();
        String oldId = oldProject == null ? null : oldProject.getDiagComId();
        String newId = project == null ? null : project.getDiagComId();

        if (newId == null || !Util.equals(oldId, newId)) {

            // inactivate current vehicle and reset
            if (oldProject != null) {
                // The old project's vehicle is cleared because cached projects outlive the reset
                // and would otherwise keep it.
                oldProject.setActiveVehicle(null);
            }
            reset(newId, null);
            
            // channels depend on loader, which is updated here
            CommsServerComChannelSource channelSource = (CommsServerComChannelSource) ComChannelFactory.getComChannelSource(CommsServerDomain.ID);
            // The channel source must receive the loader after reset, so that channels work on the
            // newly selected project.
            channelSource.setLoader(commsServerLoader);
            
            // notify listeners
            getPropertyChangeSupport().firePropertyChange(DiagComDomainProperty.PROJECT.toString(), oldProject, project);
        }
    }

    /**
     * Helper method to get the lazy initialized property listener support.
     *
     * @return the Support for property listeners
     */
    private PropertyChangeSupport getPropertyChangeSupport() {

        // The support is created on first use, by listener registration or the first event.
        if (propertySupport == null) {
            propertySupport = new PropertyChangeSupport(this);
        }
        return propertySupport;
    }

    /**
     * Adds the specified listener to the property listener list.
     *
     * @param property the property to listen for
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        getPropertyChangeSupport().addPropertyChangeListener(property, listener);
    }

    /**
     * @param property the property to remove
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        getPropertyChangeSupport().removePropertyChangeListener(property, listener);
    }

    @Override
    public IDiagComLink getDiagComLinkForProjectAndVehicle(String project, String vehicle, String linkName) {

        List<DiagComLink> linksForProjectAndVehicle = getLinksForProjectAndVehicle(project, vehicle);

        if (linksForProjectAndVehicle != null && linkName != null) {
            // The link display name must match exactly and case-sensitively, and the first match
            // wins. A null link name gives null.
            return linksForProjectAndVehicle.stream()
                    .filter(link -> linkName.equals(link.getDisplayName()))
                    .findFirst()
                    .orElse(null);
        }

        return null;
    }

}
