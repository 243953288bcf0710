/*
 * Tests loading with a merged project name set. The example data is packed into a temporary folder
 * and the loader is pointed at it. The domain must then report a single project named Default
 * holding the vehicles of both source projects. After a vehicle is selected, the test checks that
 * listing the links leaves that selection in place, and that links of both the ENGINE and GATEWAY
 * ECUs come back, each with services.
 */
package com.bosch.gradex.ucl.commsserver.activator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.commsserver.data.CommsServerDataTest;
import com.bosch.gradex.ucl.commsserver.data.CommsServerDomain;
import com.bosch.gradex.ucl.commsserver.data.CommsServerLoader;
import com.bosch.gradex.ucl.domainloader.data.DiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.api.data.IDiagComVehicle;
import com.teradyne.ds.properties.PropertyManager;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With single.comms.project.name set, the loader merges the DemoProject and TruckProject of the data set
 * into one "Default" project whose vehicles, links and ECU services come from both; listing the links keeps the
 * selected vehicle.
 */
class MergingDataLoaderTest {

    @TempDir
    Path data;

    @AfterEach
    void clearProperties() {
        // PropertyManager values outlive the test, so both are set back to empty. Otherwise later
        // tests would read from this test's temporary folder in merge mode.
        PropertyManager.put(CommsServerLoader.PROPERTY_MERGED_PROJECT_NAME, "");
        PropertyManager.put(CommsServerLoader.PROPERTY_DATA_PATH, "");
    }

    @Test
    void allProjectsMergeIntoOneDefaultProject() throws IOException {
        // The loader reads compressed project and container files, so the plain example data is
        // packed first.
        CommsServerDataTest.pack(Path.of("../example/data/CommsData"), data);
        PropertyManager.put(CommsServerLoader.PROPERTY_DATA_PATH, data.toString());
        PropertyManager.put(CommsServerLoader.PROPERTY_MERGED_PROJECT_NAME, "Default");
        CommsServerLoader loader = new CommsServerLoader();
        CommsServerDomain domain = new CommsServerDomain();
        domain.setQuantitySupport(new CommsServerQuantitySupport());
        domain.setLoader(loader);

        // Setting the merged project name makes the loader choose a MergingDataLoader.
        assertInstanceOf(MergingDataLoader.class, loader.getDataLoader());
        List<IDiagComProject> projects = domain.getAvailableProjects();
        assertEquals(List.of("Default"), projects.stream().map(IDiagComProject::getDiagComId).collect(Collectors.toList()));
        List<String> vehicles = projects.get(0).getAvailableVehicles().stream().map(IDiagComVehicle::getDiagComId)
                .collect(Collectors.toList());
        assertTrue(vehicles.containsAll(List.of("Car2024", "Truck2024")), vehicles.toString());

        // Takes whichever vehicle name comes first, from either source project.
        String selected = loader.getVehicleInformationNames().get(0);
        loader.setDataLoaderVehicle(selected);
        List<DiagComLink> links = domain.getLinks();
        // Checked after getLinks, because loading the links must not change the active vehicle in
        // either the loader or its data loader.
        assertEquals(selected, loader.getActiveVehicle());
        assertEquals(selected, loader.getDataLoader().getSelectedVehicleName());
        List<String> ecus = links.stream().map(DiagComLink::getEcuId).distinct().collect(Collectors.toList());
        assertTrue(ecus.containsAll(List.of("ENGINE", "GATEWAY")), ecus.toString());
        for (DiagComLink link : links) {
            // The ECU id is the failure message, naming the link that came back without services.
            assertFalse(link.getServices().isEmpty(), link.getEcuId());
        }
    }
}
