/*
 * Presents the ODX data of every project from a DataProvider as one pseudo project. The
 * constructor walks all projects once. It merges vehicle information per vehicle model and records
 * each container's owning project, plus the ECU and functional group indexes. Later lookups use
 * only these maps. getContainer routes each container ID back to the project that owns it. Project
 * selection is a no-op, because the single DEFAULT_PROJECT always stands for everything.
 */
package com.bosch.gradex.ucl.commsserver.activator;

import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.commserver.loader.AbstractDataLoader;
import com.spx.commsserver.datamodel.commserver.loader.DataProvider;
import com.spx.commsserver.datamodel.commserver.loader.DataReader;
import com.spx.commsserver.datamodel.commserver.loader.LegacyKryoDataProvider;
import com.spx.commsserver.datamodel.commserver.loader.SoftCache;
import com.spx.commsserver.datamodel.commsserver.Project;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.ODXContainer;
import com.spx.commsserver.datamodel.odx.PhysicalVehicleLink;
import com.spx.commsserver.datamodel.odx.VehicleConnector;
import com.spx.commsserver.datamodel.odx.VehicleConnectorPin;
import com.spx.commsserver.datamodel.odx.VehicleConnectorPinType;
import com.spx.commsserver.datamodel.odx.VehicleInfoSpec;
import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.spx.commsserver.datamodel.odx.VehicleModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data loader exposing the ODX objects of all available projects as one merged project.
 *
 * Vehicle information is merged per vehicle model; logical links are attached to the merged vehicle
 * information together with their physical vehicle links and vehicle connectors.
 */
public class MergingDataLoader extends AbstractDataLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(MergingDataLoader.class);

    /**
     * Merged vehicle information keyed by vehicle model short name. It also holds vehicle
     * information entries that have logical links but no models, keyed by their own short name.
     */
    private final Map<String, VehicleInformation> vehicleInformations = new HashMap<>();

    /**
     * During construction this map is populated with the ECU file names of all containers from all projects:
     * <ul>
     * <li>Key: The short name of each ECU - this should be unique across all projects.
     * <li>Value: The container ID of this ECU.
     * </ul>
     */
    private final Map<String, String> ecuFileNameMap = new HashMap<>();

    /**
     * During construction this map is populated with the functional group file names of all containers from
     * all projects:
     * <ul>
     * <li>Key: The short name of each functional group - this should be unique across all projects.
     * <li>Value: The container ID of this functional group.
     * </ul>
     */
    private final Map<String, String> functionalGroupFileNameMap = new HashMap<>();

    /**
     * Maps a container ID to the name of its project. ECU entries are keyed as ECU short name,
     * "~", container ID; vehicle information and functional group entries use the bare container
     * ID.
     */
    private final Map<String, String> containerIdToProjectNameMap = new HashMap<>();

    /**
     * The single pseudo project which represents the merged data of all projects.
     */
    private static final Project DEFAULT_PROJECT = new Project("Default", Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());

    public MergingDataLoader(DataReader dataReader) {
        // Wraps the reader in a LegacyKryoDataProvider backed by a SoftCache, then delegates to
        // the provider constructor.
        this(new LegacyKryoDataProvider(dataReader, new SoftCache()));
    }

    public MergingDataLoader(DataProvider dataProvider) {
        super(dataProvider);
        // Indexing runs after super() has set dataProvider and after the field initializers have
        // created the maps. A duplicate ECU key throws a DataException out of the constructor from
        // here.
        indexProjects();
    }

    private void indexProjects() {
        for (String projectName : dataProvider.getProjects()) {
            LOGGER.trace("Add project {} to merged data set", projectName);
            Project project = dataProvider.getProject(projectName);
            // Vehicle information and the container index are built per project. For same-named
            // models, data from later projects is merged into entries created by earlier ones.
            updateVehicleInformationsForProject(project);
            updateContainerIdToProjectNameMapFromProject(project);
        }
    }

    private void updateVehicleInformationsForProject(Project project) {
        // A DataException from any container stops the rest of this project's vehicle information,
        // but it is only logged, so later projects are still indexed.
        try {
            Map<String, String> vehicleInformationIds = project.getVehicleInformationFileNameIndex();
            for (Entry<String, String> vehicleInformationId : vehicleInformationIds.entrySet()) {
                String containerId = vehicleInformationId.getValue();
                VehicleInfoSpec vis = dataProvider.getContainer(project.getName(), containerId, VehicleInfoSpec.class);
                // Every vehicle information in the spec is merged by its models into the shared
                // vehicleInformations map.
                for (VehicleInformation vi : vis.getVehicleInformations()) {
                    createVehicleInfosForModels(vehicleInformations, vis, vi);
                }
            }
        } catch (DataException e) {
            LOGGER.warn("Unable to get vehicle information names from {}", project.getName(), e);
        }
    }

    /**
     * Updates the {@link #containerIdToProjectNameMap} and also incrementally updates {@link #ecuFileNameMap}
     * and {@link #functionalGroupFileNameMap}.
     *
     * @param project The Project from which we will try to locate containers.
     */
    private void updateContainerIdToProjectNameMapFromProject(Project project) {
        // Add all ecu containers
        putAllWithUniqueIdCheck(ecuFileNameMap, project.getEcuFileNameIndex());
        // ECU entries go through the uniqueness check, so the same short name and container ID
        // pair in two projects throws. ecuFileNameMap itself only warns on a duplicate.
        project.getEcuFileNameIndex()
                .entrySet()
                .forEach(e -> updateContainerIdToProjectNameMap(e.getKey() + "~" + e.getValue(), project.getName()));
        // Add all vehicle information
        for (String containerId : project.getVehicleInformationFileNameIndex().values()) {
            // Vehicle information and functional group IDs are put without any check, so a later
            // project silently takes over a duplicate ID.
            containerIdToProjectNameMap.put(containerId, project.getName());
        }
        // Add all functional groups
        putAllWithUniqueIdCheck(functionalGroupFileNameMap, project.getFunctionGroupFileNameIndex());
        for (String containerId : project.getFunctionGroupFileNameIndex().values()) {
            containerIdToProjectNameMap.put(containerId, project.getName());
        }
    }

    /**
     * Updates the {@link #containerIdToProjectNameMap} and ensures that any container IDs are unique across
     * ALL projects.
     *
     * @param containerId The containerId from the provided project.
     * @param projectName The name of the project.
     */
    private void updateContainerIdToProjectNameMap(String containerId, String projectName) {
        // A key already present from any project, including this one, is treated as a collision.
        String existingProject = containerIdToProjectNameMap.get(containerId);
        if (existingProject != null) {
            throw new DataException("ODX Container ID " + containerId + " from project " + projectName
                    + " is not unique across all projects being merged, contain with same ID is in project "
                    + existingProject);
        }
        containerIdToProjectNameMap.put(containerId, projectName);
    }

    /**
     * Selects the merged vehicle information with the given name.
     */
    @Override
    public synchronized void setSelectedVehicle(String vehicle) throws DataException {
        // An unknown name throws from getVehicleInformation, so the previous selection stays in
        // place.
        selectedVehicle = getVehicleInformation(vehicle);
    }

    @Override
    public VehicleInformation getVehicleInformation(String id) throws DataException {
        // Only names indexed at construction are known: model short names, plus short names of
        // vehicle information entries that had logical links but no models.
        VehicleInformation vehicleInformation = vehicleInformations.get(id);
        if (vehicleInformation != null) {
            return vehicleInformation;
        } else {
            throw new DataException("Unknown Vehicle Information : " + id);
        }
    }

    @Override
    public <T extends ODXContainer> T getContainer(String odxContainerId, Class<T> containerType)
        throws DataException {
        // The owning project is resolved through getProjectNameForContainer before the provider is
        // asked for the container.
        return dataProvider.getContainer(getProjectNameForContainer(odxContainerId), odxContainerId, containerType);
    }

    @Override
    protected Map<String, String> getEcuFilenameMap() throws DataException {
        // Returns the live index map, filled across all projects, rather than a copy.
        return ecuFileNameMap;
    }

    @Override
    protected Map<String, String> getVehicleInformationNameMap() throws DataException {
        // Builds a fresh identity map, so each merged vehicle name maps to itself; for example,
        // "ModelX" maps to "ModelX".
        Map<String, String> viNameMap = new HashMap<>();
        for (Entry<String, VehicleInformation> model : vehicleInformations.entrySet()) {
            viNameMap.put(model.getKey(), model.getKey());
        }
        return viNameMap;
    }

    @Override
    protected Map<String, String> getFunctionalGroupNameMap() throws DataException {
        return functionalGroupFileNameMap;
    }

    private void putAllWithUniqueIdCheck(Map<String, String> target, Map<String, String> source)
        throws DataException {
        // A null on either side makes this a silent no-op.
        if (source == null || target == null) {
            return;
        }
        for (Entry<String, String> entry : source.entrySet()) {
            String entryKey = entry.getKey();
            // A duplicate key is logged but still overwritten, so the last project indexed wins.
            if (target.containsKey(entryKey)) {
                LOGGER.warn("Duplicate container ID detected: {}", entryKey);
            }
            target.put(entryKey, entry.getValue());
        }
    }

    private void createVehicleInfosForModels(Map<String, VehicleInformation> infos, VehicleInfoSpec vis,
        VehicleInformation vi) {
        List<VehicleModel> viModels = vi.getVehicleModels();
        List<LogicalLink> logicalLinks = vi.getLogicalLinks();
        // With models present, the links are merged into one entry per model. With neither models
        // nor links, the loop has nothing to do and nothing is added. The else branch covers only
        // links without models.
        if (!viModels.isEmpty() || logicalLinks.isEmpty()) {
            for (VehicleModel vehicleModel : viModels) {
                String modelName = vehicleModel.getShortname();

                // The first spec that mentions a model creates its merged entry; later specs reuse
                // it, and their names overwrite the same fields.
                VehicleInformation mergedVi = infos.get(modelName);
                if (mergedVi == null) {
                    mergedVi = new VehicleInformation();
                    infos.put(modelName, mergedVi);
                }

                mergedVi.setShortname(vehicleModel.getShortname());
                mergedVi.setLongname(vehicleModel.getLongname());
                // The model short name doubles as the ODX ID, so the merged entry can be found
                // again by the same name that keys the map.
                mergedVi.setOdxId(modelName);

                addLogicalLinks(vis, mergedVi, logicalLinks);
            }
        } else {
            // attach to the VI so they don't get dropped
            infos.put(vi.getShortname(), vi);
        }
    }

    private void addLogicalLinks(VehicleInfoSpec vis, VehicleInformation vehicleModelVi,
        List<LogicalLink> pdxLogicalLinks) {
        List<LogicalLink> vehicleModelLogicalLinks = vehicleModelVi.getLogicalLinks();
        for (LogicalLink pdxLogicalLink : pdxLogicalLinks) {
            // Logical links already present on the merged entry, judged by List.contains, are
            // skipped together with their physical link handling.
            if (!vehicleModelLogicalLinks.contains(pdxLogicalLink)) {
                vehicleModelLogicalLinks.add(pdxLogicalLink);
                addPhysicalVehicleLink(vis, vehicleModelVi, pdxLogicalLink);
            }
        }
    }

    private void addPhysicalVehicleLink(VehicleInfoSpec vis, VehicleInformation vehicleModelVi,
        LogicalLink pdxLogicalLink) {
        PhysicalVehicleLink pvLink = pdxLogicalLink.getPhysicalLink();
        List<PhysicalVehicleLink> pvLinks = vehicleModelVi.getPhysicalLinks();
        // An equivalent physical link already on the merged entry is shared rather than added
        // again, so the merged entry keeps one instance per distinct link.
        PhysicalVehicleLink existingPvLink = getExistingPhysicalVehicleLink(pvLinks, pvLink);
        if (existingPvLink == null) {
            pdxLogicalLink.setPhysicalLink(pvLink);
            pvLinks.add(pvLink);

            // Each pin's connector comes from the originating spec. A pin found on no connector is
            // skipped, and a connector already listed is not added twice.
            for (VehicleConnectorPin pin : pvLink.getPins()) {
                VehicleConnector vc = getVehicleConnectorForPin(vis, pin);
                if (vc != null) {
                    if (!vehicleModelVi.getVehicleConnectors().contains(vc)) {
                        vehicleModelVi.getVehicleConnectors().add(vc);
                    }
                }
            }
        } else {
            // The logical link is repointed to the equivalent physical link already held by the
            // merged entry.
            pdxLogicalLink.setPhysicalLink(existingPvLink);
        }
    }

    private PhysicalVehicleLink getExistingPhysicalVehicleLink(List<PhysicalVehicleLink> pvLinks,
        PhysicalVehicleLink compare) {
        for (PhysicalVehicleLink pvLink : pvLinks) {
            // Links count as equal when their type, pin set and comparameter references all match.
            // Pin order does not matter.
            if (typeTheSame(pvLink, compare) && pinsTheSame(pvLink, compare)
                    && Objects.equals(pvLink.getComParamReferences(), compare.getComParamReferences())) {
                return pvLink;
            }
        }
        return null;
    }

    private boolean typeTheSame(PhysicalVehicleLink link1, PhysicalVehicleLink link2) {
        return Objects.equals(link1.getType(), link2.getType());
    }

    private boolean pinsTheSame(PhysicalVehicleLink link1, PhysicalVehicleLink link2) {
        List<VehicleConnectorPin> link1Pins = link1.getPins();
        List<VehicleConnectorPin> link2Pins = link2.getPins();

        // The size check first rules out lists of different length. The loop then needs every pin
        // of link1 to appear in link2 by number and type; for example, pins (6,HI),(14,LO) match
        // (14,LO),(6,HI).
        if (link1Pins.size() != link2Pins.size()) {
            return false;
        }

        for (VehicleConnectorPin link1Pin : link1Pins) {
            if (!findPin(link2Pins, link1Pin.getPinNumber(), link1Pin.getPinType())) {
                return false;
            }
        }

        return true;
    }

    private boolean findPin(List<VehicleConnectorPin> pins, long pinNumber, VehicleConnectorPinType pinType) {
        for (VehicleConnectorPin pin : pins) {
            // Pin types are compared with ==, so they must be the same enum constant.
            if (pin.getPinType() == pinType && pin.getPinNumber() == pinNumber) {
                return true;
            }
        }
        return false;
    }

    private VehicleConnector getVehicleConnectorForPin(VehicleInfoSpec vis, VehicleConnectorPin pin) {
        // The search spans every vehicle information in the spec, not just the one being merged,
        // and returns the first connector that has a pin with a matching number and type.
        for (VehicleInformation vi : vis.getVehicleInformations()) {
            for (VehicleConnector vc : vi.getVehicleConnectors()) {
                if (findPin(vc.getPins(), pin.getPinNumber(), pin.getPinType())) {
                    return vc;
                }
            }
        }
        return null;
    }

    private String getProjectNameForContainer(String containerId) {
        // A direct hit covers vehicle information and functional group IDs. Otherwise the loop
        // matches an ECU key by its "~" suffix; for example, "ECU_A~c42" resolves "c42".
        String projectName = containerIdToProjectNameMap.get(containerId);
        // ECU containers are indexed as short name + "~" + container ID.
        for (Entry<String, String> entry : containerIdToProjectNameMap.entrySet()) {
            // Once projectName is non-null, this condition is false for every entry, so the loop
            // ends without returning early and the direct hit is returned.
            if (projectName == null && entry.getKey().endsWith("~" + containerId)) {
                return entry.getValue();
            }
        }
        // The result is null when the ID matches neither a direct key nor an ECU suffix.
        return projectName;
    }

    @Override
    public Collection<Project> getAvailableProjects() throws DataException {
        // Callers always see just the one merged pseudo project.
        return Collections.singleton(DEFAULT_PROJECT);
    }

    @Override
    public void setSelectedProjectByName(String projectName) {
        // Nothing to do, all data is already "selected"
    }

    @Override
    public void setSelectedProject(Project project) {
        // Nothing to do, all data is already "selected"
    }

    @Override
    public Project getSelectedProject() {
        // The same constant is returned whatever selection call came before, since both setters
        // ignore their argument.
        return DEFAULT_PROJECT;
    }
}
