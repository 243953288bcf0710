/*
 * Tests the loader and domain against the example data set, which is packed once into a static
 * temporary folder. Before each test, select writes the data path, project and vehicle into
 * PropertyManager and builds a new loader and domain. Every test therefore starts from DemoProject
 * and DemoCar unless it calls select again. The tests cover project and vehicle lists, stream
 * inflation, links with variants, functional groups, service parameter trees, dynamic services,
 * DTCs and text ids. The helpers at the end find parameters by id in the request or in the first
 * response.
 */
package com.bosch.gradex.ucl.commsserver.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.gradex.quantity.odx.UnitsFolder;
import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.DiagComDtc;
import com.bosch.gradex.ucl.domainloader.data.DiagComEnumerationOption;
import com.bosch.gradex.ucl.domainloader.data.DiagComEnumerationRequestParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComFunctionalGroup;
import com.bosch.gradex.ucl.domainloader.data.DiagComLink;
import com.bosch.gradex.ucl.domainloader.data.DiagComListRequestParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComService;
import com.spx.commsserver.datamodel.odx.Request;
import com.spx.commsserver.datamodel.odx.Response;
import com.spx.commsserver.datamodel.odx.TableKeyParameter;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComParameter;
import com.spx.gradex.ucl.api.data.IDiagComParameterContainer;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;
import com.spx.gradex.ucl.api.data.IDiagComService;
import com.spx.gradex.ucl.api.data.IDiagComTextTableParameter;
import com.spx.gradex.ucl.api.data.IDiagComVariant;
import com.spx.gradex.ucl.api.data.IDiagComVehicle;
import com.spx.gradex.ucl.api.data.TextIdBean;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.gradex.otx.quantity.OtxQuantityUnitsService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DemoProject and TruckProject data set, packed as the importer would, loaded by the loader and
 * the domain on the plain class path.
 */
public class CommsServerDataTest {

    /**
     * Static, so packData builds the packed copy once and every test reads the same folder.
     */
    @TempDir
    static Path data;

    private CommsServerLoader loader;

    private CommsServerDomain domain;

    @BeforeAll
    static void packData() throws IOException {
        pack(Path.of("../example/data/CommsData"), data);
        OtxQuantityUnitsService.setUnitsFolder(new UnitsFolder());
    }

    /** Each project and container file zlib-compressed, other files copied, as the importer writes them. */
    public static void pack(Path plain, Path target) throws IOException {
        // Walks every file under plain and rebuilds the same relative tree under target. The walk
        // stream is closed by try-with-resources.
        try (Stream<Path> files = Files.walk(plain)) {
            // The cast turns the stream's iterator method into an Iterable for the enhanced for
            // loop, so an IOException from copying can leave the method instead of being wrapped
            // in a lambda.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Resolving the relative path as a string lets plain and target belong to
                // different file systems.
                Path out = target.resolve(plain.relativize(file).toString());
                // Creates the parent folders first, for example a project's folder before a .csdf
                // file inside it.
                Files.createDirectories(out.getParent());
                String name = file.getFileName().toString();
                // Only project (.cspf) and container (.csdf) files are deflated; every other file
                // is copied byte for byte.
                if (name.endsWith(".cspf") || name.endsWith(".csdf")) {
                    // Closing the DeflaterOutputStream writes the end of the compressed data;
                    // without the close, the file would be incomplete.
                    try (OutputStream stream = new DeflaterOutputStream(Files.newOutputStream(out))) {
                        Files.copy(file, stream);
                    }
                } else {
                    Files.copy(file, out);
                }
            }
        }
    }

    @BeforeEach
    void load() {
        // Every test begins with a fresh loader and domain for DemoProject with DemoCar.
        select(data, "DemoProject", "DemoCar");
    }

    private void select(Path folder, String project, String vehicle) {
        PropertyManager.put(CommsServerLoader.PROPERTY_DATA_PATH, folder.toString());
        PropertyManager.put(CommsServerLoader.PROPERTY_DEFAULT_PROJECT, project);
        PropertyManager.put(CommsServerLoader.PROPERTY_DEFAULT_VEHICLE, vehicle);
        PropertyManager.put("hideODXDataErrorMessageForRuntime", "true");
        // Built after the properties are written, so the new loader and domain see this selection
        // rather than the previous one.
        loader = new CommsServerLoader();
        domain = new CommsServerDomain();
        domain.setQuantitySupport(new CommsServerQuantitySupport());
        domain.setLoader(loader);
    }

    @AfterEach
    void clearProperties() {
        // Turns the variant execution mode off and calls resetProperties so the service class
        // picks up the reset value, undoing what serviceVariantsModeKeepsTheVariantsOwnService
        // switches on.
        PropertyManager.put(CommsServerDomain.ENABLE_EXECUTE_SERVICE_ECU_VARIANTS_PROPERTY, "false");
        CommsServerDiagComService.resetProperties();
    }

    @Test
    void dataFolderAsGivenListsItsProjects() {
        // The data folder is used exactly as given, and its projects are listed in the order
        // DemoProject, TruckProject.
        assertEquals(data.toFile(), CommsServerLoader.getCommsDataFolder());
        assertEquals(List.of("DemoProject", "TruckProject"),
                domain.getAvailableProjects().stream().map(IDiagComProject::getDiagComId).collect(Collectors.toList()));
    }

    @Test
    void projectAndVehicleAreSelectedFromTheProperties() {
        assertEquals("DemoProject", loader.getActiveProject());
        assertEquals("DemoCar", loader.getActiveVehicle());
        assertEquals("DemoCar", loader.getDataLoader().getSelectedVehicleName());
        // An unknown vehicle name clears the active vehicle to the empty string instead of keeping
        // DemoCar.
        loader.setDataLoaderVehicle("NoSuchCar");
        assertEquals("", loader.getActiveVehicle());
    }

    @Test
    void unreadableProjectIsReportedAndNotSelectedAgain(@TempDir Path broken) throws IOException {
        // The project and container files hold plain text rather than deflated data, so loading
        // the project fails.
        Files.writeString(broken.resolve("Broken.cspf"), "not packed");
        Files.createDirectories(broken.resolve("Broken"));
        Files.writeString(broken.resolve("Broken/VIS.csdf"), "not packed");
        select(broken, "Broken", "Car");
        // After the failure, no project is active in either the loader or the domain.
        assertEquals("", loader.getActiveProject());
        assertNull(domain.getActiveProject());
        // The default project property is cleared too, so the broken project is not selected
        // again.
        assertEquals("", PropertyManager.getProperty(CommsServerLoader.PROPERTY_DEFAULT_PROJECT));
    }

    @Test
    void vehiclesOfTheProject() {
        // without a vehicle, so that the domain's project needs no channel source (extension registry)
        select(data, "DemoProject", "");
        // The domain lists the vehicles in the order DemoCar, DemoVan, and the active project's
        // vehicle list must contain both.
        assertEquals(List.of("DemoCar", "DemoVan"), domain.getAvailableVehicles());
        assertEquals(2, domain.getActiveProject().getAvailableVehicles().stream().map(IDiagComVehicle::getDiagComId)
                .filter(List.of("DemoCar", "DemoVan")::contains).count());
    }

    @Test
    void containerStreamIsInflated() throws IOException {
        // The container stream comes back inflated: it starts with the XML declaration, not with
        // the deflated bytes that pack wrote.
        try (InputStream stream = loader.getStreamForOdxContainer("DemoProject", "VIS_DEMO")) {
            assertTrue(new String(stream.readAllBytes(), StandardCharsets.UTF_8).startsWith("<?xml"));
        }
    }

    @Test
    void linksOfBaseVariantsWithTheirVariants() {
        List<DiagComLink> links = domain.getLinks();
        // Only the links of base variants are listed, in this order; ENGINE_V2 appears as a
        // variant of LL_ENGINE, not as a link of its own.
        assertEquals(List.of("LL_ENGINE", "LL_ABS"), links.stream().map(DiagComLink::getDiagComId).collect(Collectors.toList()));
        DiagComLink engine = links.get(0);
        assertEquals("Engine", engine.getDisplayName());
        assertEquals("ENGINE", engine.getEcuId());
        List<IDiagComVariant> variants = engine.getVariants();
        assertEquals(List.of("ENGINE", "ENGINE_V2"), variants.stream().map(IDiagComVariant::getDiagComId).collect(Collectors.toList()));
        // The base variant comes first in the link's variant list.
        assertTrue(variants.get(0).isBaseVariant());
        assertFalse(variants.get(1).isBaseVariant());
    }

    @Test
    void functionalGroupWithItsServices() {
        List<DiagComFunctionalGroup> groups = domain.getFunctionalGroups();
        assertEquals(1, groups.size());
        assertEquals("FG_POWERTRAIN", groups.get(0).getEcuId());
        // Display names, not ids, are compared here.
        assertEquals(List.of("Clear all DTCs"), domain.getServices(groups.get(0)).stream().map(DiagComService::getDisplayName)
                .collect(Collectors.toList()));
    }

    @Test
    void servicesWithRequestAndResponseParameterTrees() {
        Map<String, DiagComService> services = services();
        // Fourteen services across all variants of LL_ENGINE, keyed by id. Collectors.toMap would
        // throw if two services shared an id.
        assertEquals(14, services.size());
        IDiagComParameter<?> speed = response(services.get("ReadEngineSpeed"), "EngineSpeed");
        assertEquals(UclDataTypes.QUANTITY, speed.getDataType());
        assertEquals("1/min", speed.getUnitName());
        assertEquals(0.0, speed.getLowerLimit());
        // find searches only direct children, so a nested parameter is reached in two steps: first
        // Sensors, then Voltage.
        IDiagComParameter<?> voltage = find(response(services.get("ReadSensorValues"), "Sensors"), "Voltage");
        assertEquals(32.0, voltage.getUpperLimit());
        assertEquals("TID_ENGINE_SPEED", ((CommsServerDiagComResponseParameter) speed).getTextId());
        assertEquals(List.of("Voltage", "Current"), ids(response(services.get("ReadSensorValues"), "Sensors")));
        assertEquals(List.of("Misfires"), ids(response(services.get("ReadCylinders"), "Cylinders")));
        assertEquals(UclDataTypes.LIST, response(services.get("ReadFaultHistory"), "History").getDataType());
        // Each case of Data and each block of EnvironmentData becomes a child parameter, in the
        // order shown.
        assertEquals(List.of("CaseSensors", "CaseTemperature", "CaseRaw"), ids(response(services.get("ReadDynamicData"), "Data")));
        assertEquals(List.of("EnvAll", "EnvAirFlow"), ids(response(services.get("ReadDtcSnapshot"), "EnvironmentData")));
        // The text table keeps its texts and text ids in matching order, and the request of
        // SetOperatingMode has Mode as its only parameter.
        IDiagComTextTableParameter mode = (IDiagComTextTableParameter) request(services.get("SetOperatingMode"), "Mode");
        assertEquals(List.of("Normal", "Service", "Transport"), mode.getPossibleValues());
        assertEquals(List.of("TID_MODE_NORMAL", "TID_MODE_SERVICE", "TID_MODE_TRANSPORT"), mode.getPossibleValuesTextIDs());
        assertEquals(List.of("Mode"), ids(services.get("SetOperatingMode").getDiagComRequest()));
        DiagComListRequestParameter points = (DiagComListRequestParameter) request(services.get("WriteCalibrationPoints"), "Points");
        // The list parameter carries a maximum of 4 items and a prototype item whose children
        // describe a single element.
        assertEquals(4, points.getMaximumNumberOfItems());
        assertEquals(List.of("Position", "Value"), ids((IDiagComParameter<?>) points.getPrototypeItem()));
        DiagComEnumerationRequestParameter routine = (DiagComEnumerationRequestParameter) request(services.get("RoutineControl"), "RoutineId");
        assertEquals(List.of("Calibrate sensor", "ResetAdaption", "Self test"),
                routine.getOptions().stream().map(DiagComEnumerationOption::getDisplayName).collect(Collectors.toList()));
        // Option values are Long, so the expected value is written as 513L. A plain int 513 would
        // not be equal, because boxed Integer and Long never compare equal.
        assertEquals(513L, ((DiagComEnumerationRequestParameter) request(services.get("StartSelfTest"), "RoutineId")).getOptions().get(0).getValue());
    }

    @Test
    void tableKeyWhoseTableIsNotFoundHasNoOptionsAndNoType() {
        // A table key that points at a missing table is built by hand, without loading any data.
        TableKeyParameter key = new TableKeyParameter();
        key.setShortname("RoutineId");
        key.setTableSnref("NoSuchTable");
        TableKeyDiagComParameterCreator creator = new TableKeyDiagComParameterCreator(key, new ShortNameContextImpl(),
                new CommsServerQuantitySupport());
        CommsServerDiagComRequest request = new CommsServerDiagComRequest(new Request());
        CommsServerDiagComResponse response = new CommsServerDiagComResponse(new Response());
        creator.addTableKeyParameter(request, null);
        creator.addTableKeyParameter(response, null);
        // On the request side the key becomes an enumeration with no options; on the response side
        // its data type is NONE.
        assertTrue(((DiagComEnumerationRequestParameter) request.getDiagComParameters().get(0)).getOptions().isEmpty());
        assertEquals(UclDataTypes.NONE, ((IDiagComParameter<?>) response.getDiagComParameters().get(0)).getDataType());
    }

    @Test
    void serviceVariantsModeKeepsTheVariantsOwnService() {
        // Turns the variant execution mode on and has the service class read it again;
        // clearProperties turns it off after the test.
        PropertyManager.put(CommsServerDomain.ENABLE_EXECUTE_SERVICE_ECU_VARIANTS_PROPERTY, "true");
        CommsServerDiagComService.resetProperties();
        List<String> names = domain.getServices(domain.getLinks().get(0)).stream().map(DiagComService::getDisplayName)
                .collect(Collectors.toList());
        assertTrue(names.contains("Read engine speed"));
        // With the mode on, a variant's own service appears next to the base one, with the
        // variant's display name in brackets.
        assertTrue(names.contains("Read engine speed [Engine control unit V2]"));
        assertTrue(names.contains("Read boost pressure [Engine control unit V2]"));
    }

    @Test
    void dynamicServiceResolvedForRequestValues() {
        Map<String, DiagComService> services = services();
        DiagComService routine = services.get("RoutineControl");
        assertTrue(routine.isDynamic());
        // Passing option value 513 for RoutineId resolves to a service whose RoutineParams holds
        // TestLevel.
        IDiagComService selfTest = routine.getServiceGivenRequestParameters(Map.of(request(routine, "RoutineId"), 513L));
        assertEquals(List.of("TestLevel"), ids(request(selfTest, "RoutineParams")));
        // A value that matches no option, such as 999, returns the very same service object.
        assertSame(routine, routine.getServiceGivenRequestParameters(Map.of(request(routine, "RoutineId"), 999L)));

        DiagComService write = services.get("WriteCalibrationPoints");
        Map<IDiagComRequestParameter, Object> items = new HashMap<>();
        // Two empty maps as list items expand Points into two children, Points_1 and Points_2,
        // while the prototype item keeps its Position and Value children.
        items.put(request(write, "Points"), Arrays.asList(Map.of(), Map.of()));
        IDiagComRequestParameter list = request(write.getServiceGivenRequestParameters(items), "Points");
        assertEquals(List.of("Points_1", "Points_2"), ids(list));
        assertEquals(List.of("Position", "Value"), ids((IDiagComParameter<?>) ((DiagComListRequestParameter) list).getPrototypeItem()));
    }

    @Test
    void dtcsOfAllVariantsWithEnvironmentData() {
        // Collected by DTC id; a duplicate id would make the collect throw.
        Map<String, DiagComDtc> dtcs = domain.getDtcs(domain.getLinks().get(0)).stream()
                .collect(Collectors.toMap(DiagComDtc::getDiagComId, dtc -> dtc));
        assertEquals(4, dtcs.size());
        DiagComDtc airFlow = dtcs.get("P0100");
        // The environment data's id joins the ids of its blocks: EnvAll plus EnvAirFlow gives
        // EnvAllEnvAirFlow.
        assertEquals(256, airFlow.getTroubleCode());
        assertEquals("Mass air flow circuit", airFlow.getDtcText());
        assertEquals("EnvAllEnvAirFlow", airFlow.getEnvironmentData().getDiagComId());
        assertEquals(List.of("EnvAll", "EnvAirFlow"), ids((IDiagComParameter<?>) airFlow.getEnvironmentData()));
        // P0300 carries only the EnvAll block.
        assertEquals(List.of("EnvAll"), ids((IDiagComParameter<?>) dtcs.get("P0300").getEnvironmentData()));
        // P0400 is qualified by ENGINE_V2 alone.
        assertEquals(List.of("ENGINE_V2"), dtcs.get("P0400").getVariants().stream().map(IDiagComVariant::getDiagComId)
                .collect(Collectors.toList()));
    }

    @Test
    void textIdsAndLocaleOfTheActiveProject() {
        // Selects again without a vehicle, as vehiclesOfTheProject does.
        select(data, "DemoProject", "");
        assertEquals("en_US", domain.getDiagComTextLocale());
        List<TextIdBean> textIds = domain.getDiagComTextIDs();
        assertTrue(textIds.stream().anyMatch(t -> "TID_ENGINE_SPEED".equals(t.getTextId()) && "Engine speed".equals(t.getTranslation())));
        // The LANGUAGE_LOCALE entry is left out of the returned text ids.
        assertTrue(textIds.stream().noneMatch(t -> "LANGUAGE_LOCALE".equals(t.getTextId())));
        // Switching the domain to TruckProject changes the locale, here to de_DE.
        domain.reset("TruckProject", null);
        assertEquals("de_DE", domain.getDiagComTextLocale());
    }

    private Map<String, DiagComService> services() {
        // Services of the first link, LL_ENGINE, keyed by service id.
        return domain.getServices(domain.getLinks().get(0)).stream()
                .collect(Collectors.toMap(DiagComService::getDiagComId, service -> service));
    }

    private static IDiagComRequestParameter request(IDiagComService service, String id) {
        // The cast fails if the parameter found is not a request parameter.
        return (IDiagComRequestParameter) find(service.getDiagComRequest(), id);
    }

    private static IDiagComParameter<?> response(IDiagComService service, String id) {
        // Only the first response of the service is searched.
        return find(service.getDiagComResponses().get(0), id);
    }

    private static IDiagComParameter<?> find(IDiagComParameterContainer<?> container, String id) {
        // Linear search by DiagComId over direct children only; the first match wins, and each
        // element is cast because the list is untyped.
        for (Object parameter : container.getDiagComParameters()) {
            if (id.equals(((IDiagComParameter<?>) parameter).getDiagComId())) {
                return (IDiagComParameter<?>) parameter;
            }
        }
        // An AssertionError fails the test with the missing id in its message.
        throw new AssertionError(id + " not found");
    }

    private static List<String> ids(IDiagComParameterContainer<?> container) {
        // Ids of the direct children only, in their stored order.
        return container.getDiagComParameters().stream().map(p -> ((IDiagComParameter<?>) p).getDiagComId())
                .collect(Collectors.toList());
    }
}
