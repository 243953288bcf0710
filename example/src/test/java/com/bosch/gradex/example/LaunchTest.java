/*
 * Starts a separate JVM that runs the OSGi framework jar in the target folder, with SETTINGS as
 * system properties. It waits up to 120 s and captures the combined stdout and stderr into a
 * temporary file. That text is kept in the static output, and each test only searches it for lines
 * the example printed. The @BeforeAll launch runs once before every test; if it fails, all tests
 * of the class fail with it.
 */
package com.bosch.gradex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Launches the framework the way the README's start does, with the settings below, and checks
 * what the example printed for the jobs that need the running framework.
 */
class LaunchTest {

  /**
   * Every entry is a -D option and is placed before -jar, so it becomes a system property of the
   * child JVM, not a program argument. Many expected lines below echo these values. For example,
   * maximumExecutorCount=2 gives "maximum executors: 2", and example.cs.flash.ENGINE_V2 gives the
   * flash session line.
   */
  private static final String[] SETTINGS = {
      "-Dexample.otx.project=DemoProject",
      "-Dexample.otx.vehicle=DemoVan",
      "-Dexample.items=x,x:G,y:G,z",
      "-Dcom.bosch.gradex.paccar.parallel.Parallel.maximumExecutorCount=2",
      "-DttiCheckDbConnectionTimeout=300",
      // the comms server data set, imported under the workspace (relative to target, where the launch runs)
      "-Dexample.cs.import=../data/CommsData",
      "-DcommsServerDataPath=CommsData",
      "-DcommsServerProject=DemoProject",
      "-DcommsServerVehicle=DemoCar",
      "-DhideODXDataErrorMessageForRuntime=true",
      "-Dexample.cs.ecu=LL_ENGINE",
      "-Dexample.cs.select=TruckProject/Truck,NoSuchProject/Car,DemoProject/NoSuchCar",
      "-Dexample.cs.dynamic=RoutineControl:RoutineId=513",
      "-Dexample.cs.merged=Default",
      // the D-PDU stand-in's VCIs and the default one, used by the com interface section
      "-DcommsServerPduImplementation=TEST_PDU_API",
      "-DcommsServerVci=VCI_A",
      "-Dpduapi.vcis=VCI_A,VCI_B:NOT_AVAILABLE,VCI_C:IN_USE",
      "-Dpduapi.vci.VCI_A.doip=eth0,eth1",
      "-Dexample.comInterface.options=DA='10.0.0.5'1 Port='13400'",
      "-Dexample.comInterface.unknown=NoSuchVci",
      // the VCI's device data and the simulated engine ECU, for the execution section
      "-Dpduapi.vendors=HOSTED_DEMO",
      "-Dpduapi.vci.VCI_A.VendorName=Demo Vendor",
      "-Dpduapi.vci.VCI_A.HardwareSerialNumber=100234",
      "-Dpduapi.vbatt=12600",
      "-DsimulatedEcu.LL_ENGINE.variant=ENGINE_V2",
      "-DsimulatedEcu.LL_ENGINE.value.EngineSpeed=1500.5",
      "-DsimulatedEcu.LL_ENGINE.value.RoutineResult.Target=12.5",
      "-Dexample.cs.semantic=ROUTINE",
      "-Dexample.cs.service=RoutineControl,ReadCylinders",
      "-DsimulatedEcu.LL_ENGINE.value.Cylinders.Misfires=3",
      "-DsimulatedEcu.LL_ENGINE.value.EnvironmentData.EnvAll.Mileage=123456",
      "-Dexample.cs.param.RoutineId=514",
      "-Dexample.cs.param.RoutineParams.Target=12500 mV",
      "-Dexample.cs.wrongType=RoutineParams.Target=high",
      "-Dexample.cs.raw=22F40C,1904",
      "-Dexample.cs.comParam=CP_RequestCanId",
      "-Dexample.cs.comParamValue=2020",
      "-Dexample.cs.complexComParam=CP_UniqueRespIdTable",
      "-Dexample.cs.complexComParamValue=CP_CanRespUSDTId=2030",
      "-Dexample.cs.flash.ENGINE_V2=FLASH_APP_2_1,FLASH_CAL_7",
  };

  /**
   * Written once in launch and only read by the tests afterwards.
   */
  private static String output;

  @BeforeAll
  static void launch() throws IOException, InterruptedException {
    // Relative, so it resolves against the working directory of the test JVM.
    Path target = Path.of("target");
    List<String> command = new ArrayList<>();
    // The child runs on the same Java installation as the test itself.
    command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
    command.addAll(List.of(SETTINGS));
    // The jar path is relative to target, with the platform separator. Equinox takes -clean to
    // drop cached state from earlier runs, and -configuration and -data as the configuration and
    // workspace folders, both under target.
    command.addAll(List.of("-jar", "plugins/org.eclipse.osgi.jar".replace('/', File.separatorChar), "-clean",
        "-configuration", "configuration", "-data", "workspace"));
    // Output goes to a file rather than a pipe, so the child can never block on a full pipe buffer
    // while this thread waits.
    Path log = Files.createTempFile("launch", ".txt");
    // Merging stderr into stdout puts errors into the same log. Running in target is what the
    // relative paths in SETTINGS, such as ../data/CommsData, assume.
    Process process = new ProcessBuilder(command).directory(target.toFile()).redirectErrorStream(true)
        .redirectOutput(log.toFile()).start();
    // The framework must end on its own within 120 s.
    boolean ended = process.waitFor(120, TimeUnit.SECONDS);
    if (!ended) {
      // A hung child is killed, but its partial log is still read and printed below, to show how
      // far it got.
      process.destroyForcibly();
    }
    // Files.readString throws MalformedInputException if the child wrote bytes that are not valid
    // UTF-8.
    output = Files.readString(log, StandardCharsets.UTF_8);
    System.out.println(output);
    // Checked before exitValue, because exitValue throws IllegalThreadStateException for a process
    // that has not yet terminated.
    assertTrue(ended, "the launch did not end");
    assertEquals(0, process.exitValue(), "exit code of the launch");
  }

  @Test
  void parallelServiceIsFoundWithItsCounts() {
    assertTrue(output.contains("[parallel] maximum executors: 2"));
    assertTrue(output.contains("[parallel] initial executors: 1"));
    assertTrue(output.contains("[parallel] executor count SW_UPDATE after set: 2"));
    assertTrue(output.contains("[parallel] lists: "));
  }

  @Test
  void textTranslationChecksAndTextsFromTheShippedBundle() {
    assertTrue(output.contains("[tti] check that answers: connected true after 1 check(s) and 0 reconnect(s)"));
    assertTrue(output.contains("[tti] check that hangs: connected false after 2 check(s) and 1 reconnect(s), past the timeout"));
    assertTrue(output.contains("[tti] check that hangs until the reconnect: connected true after 2 check(s) and 1 reconnect(s)"));
    assertTrue(output.contains("[tti] category named Custom: CONTENT (2)"));
    assertTrue(output.contains("[tti] category with id 3: LEGACY (3)"));
    assertTrue(output.contains("[tti] search by Text (unicode true): Driver's door <open> -> Driver&#39;s door &lt;open&gt;"));
    assertTrue(output.contains("[tti] search finds [T1 "));
    assertTrue(output.contains("[tti] approval state RETIRED: Retired, filter Retired (substituted)"));
    assertTrue(output.contains("[tti] translation state TRANSLATED: Translated, alternative Original, translated"));
    assertTrue(output.contains("[tti] event EVENT_DISPOSED from the example source: true"));
    assertTrue(output.contains("[tti] exception TtiNoSuchTextIdException: No message with this text ID: T404"));
    assertFalse(output.contains("NLS missing message"));
  }

  @Test
  void labelIdsFollowTheLabelIdsPreference() {
    assertTrue(output.contains("[api] label, Label IDs = Short Name: id ReadTemperature__7__0A1B__Temperature,"
        + " read id ReadTemperature__7, name Intake__0A1B__Temperature"));
    assertTrue(output.contains("[api] label, Label IDs = Long Name: id Read Temperature__7__0A1B__Temperature,"
        + " read id Read Temperature__7,"));
    assertTrue(output.contains("[api] job:   Updating READABLE Label: ReadTemperature__7__0A1B__Temperature"));
  }

  @Test
  void optionEnumsTakeTheirBundleNameAndShippedTexts() {
    assertTrue(output.contains("[api] preferences qualifier: com.bosch.gradex.gsp.pdx.importer.api,"
        + " DTC options: com.bosch.gradex.gsp.pdx.importer.api"));
    assertTrue(output.contains("[api] combo DtcIdOptions \"DTC ID\": Trouble Code=TROUBLE_CODE,"
        + " Short Name=SHORT_NAME, Display Trouble Code=DISPLAY_TROUBLE_CODE"));
    assertTrue(output.contains("[api] combo DtcDesignNameOptions: No Format=NO_FORMAT, Hex Code=HEX_CODE,"));
  }

  @Test
  void commsServerBundleStartsWithItsDomainSourceAndServiceAndDisconnectsOnStop() {
    assertTrue(output.contains("[cs-bundle] bundle com.bosch.gradex.ucl.commsserver active: true"));
    assertTrue(output.contains("[cs-bundle] domain cs: com.bosch.gradex.ucl.commsserver.data.CommsServerDomain"));
    assertTrue(output.contains("[cs-bundle] default domain: cs"));
    assertTrue(output.contains(
        "[cs-bundle] channel source cs: com.bosch.gradex.ucl.commsserver.execution.CommsServerComChannelSource"));
    assertTrue(output.contains("[cs-bundle] default channel source is cs: true"));
    assertTrue(output.contains("[cs-bundle] connection manager registered: true, is the channel source: true"));
    assertTrue(output.contains("[cs-bundle] disconnected (bundle com.bosch.gradex.ucl.commsserver stopping)"));
  }

  @Test
  void commsServerDataSideOnTheImportedDataSet() {
    // jobs 2 to 5: the imported data folder under the workspace, its projects and vehicles, the selection
    assertTrue(output.contains("[cs-data] data folder: ") && output.contains("workspace" + File.separator + "CommsData"));
    assertTrue(output.contains("[cs-data] projects: [DemoProject, TruckProject]"));
    assertTrue(output.contains("[cs-data] active at start: DemoProject / DemoCar"));
    assertTrue(output.contains("[cs-data] vehicles of DemoProject: [DemoCar, DemoVan]"));
    assertTrue(output.contains("[cs-data] event PROJECT: DemoProject -> TruckProject"));
    assertTrue(output.contains("[cs-data] event VEHICLE: null -> Truck"));
    assertTrue(output.contains("[cs-data] links: [LL_GATEWAY \"Gateway\" [GATEWAY (base), GATEWAY_B]]"));
    assertTrue(output.contains("[cs-data] project NoSuchProject not found"));
    assertTrue(output.contains("[cs-data] vehicle NoSuchCar not found in DemoProject"));
    // jobs 6 to 11 on the engine ECU
    assertTrue(output.contains(
        "[cs-data] links: [LL_ENGINE \"Engine\" [ENGINE (base), ENGINE_V2], LL_ABS \"ABS\" [ABS (base)]]"));
    // The functional group, the limits of Voltage and the RoutineId options are all read from the
    // imported data set.
    assertTrue(output.contains("[cs-data] functional group LL_POWERTRAIN (FG_POWERTRAIN): [Clear all DTCs]"));
    assertTrue(output.contains("[cs-data]   response   Voltage QUANTITY unit V quantity ElectricPotential limits 0.0..32.0"));
    assertTrue(output.contains("[cs-data]   request RoutineId INTEGER options [Calibrate sensor=514, ResetAdaption=515, Self test=513]"));
    // The dynamic service comes from example.cs.dynamic=RoutineControl:RoutineId=513.
    assertTrue(output.contains("[cs-data] dynamic RoutineControl for RoutineId=513:"));
    assertTrue(output.contains("[cs-data]   request   TestLevel INTEGER"));
    assertTrue(output.contains("[cs-data] DTC P0400 P0400 \"Exhaust gas recirculation flow\" level 2 variants [ENGINE_V2] environment EnvAll"));
    // The same DTCs are listed twice: once as numeric authoring ids and once with their short
    // names.
    assertTrue(output.contains("[cs-data] DTC authoring ids: [256, 512, 768, 1024]"));
    assertTrue(output.contains("[cs-data] DTC authoring ids (DtcIds SHORT-NAME): [P0100, P0200, P0300, P0400]"));
    assertTrue(output.contains("[cs-data] text ids: 21, locale en_US"));
    // job 12: both projects merged; job 49: the parameter processor on the "cs" link
    assertTrue(output.contains("[cs-data] merged projects: [Default], vehicles [Car2024, Truck2024, Van2024]"));
    assertTrue(output.contains("[cs-data] merged link LL_GATEWAY GATEWAY: 1 services, 0 DTCs"));
    // Expects the ECU variable that the parameter processor builds on the "cs" link for the
    // Voltage parameter.
    assertTrue(output.contains("[cs-data] ECU variable ReadSensorValues-PR_ReadSensorValues-Sensors-Voltage"));
  }

  @Test
  void comInterfaceNodesRunAgainstTheCsChannelSource() {
    for (String line : new String[] {"default com interface name: VCI_A", "names eCS_CONNECTED: [VCI_A]",
        "names eCS_CURRENT: [VCI_C]", "names eCS_NOTCONNECTED: [VCI_B]", "com interface VCI_A: VCI_A",
        "names from Ethernet with options \"DA='10.0.0.5'1 Port='13400'\": [eth0, eth1]",
        "com channel for LL_ENGINE: channel LL_ENGINE", "com channel for cs:LL_ENGINE: channel LL_ENGINE",
        "com channel for NO_SUCH_ECU: exception OtxRuntimeException: Unknown logical link : NO_SUCH_ECU",
        "ActivateEthernet: completed, result default", "DeactivateEthernet: completed, result default",
        "CloseComInterface: completed, result default",
        "com interface NoSuchVci: exception OtxComInterfaceException"}) {
      assertTrue(output.contains("[cominterface] " + line), line);
    }
    // (?s) lets .* cross line breaks, while [^\n]* keeps HwName=VCI_A on the same line as
    // "properties: {".
    assertTrue(output.matches("(?s).*\\[cominterface\\] properties: \\{[^\\n]*HwName=VCI_A.*"));
  }

  @Test
  void commsServerExecutionRunsOnTheSimulatedEcu() {
    // jobs 13 to 16: connection and listeners, channel, communication, variant identification
    assertTrue(output.contains("[cs-exec] connected: true"));
    assertTrue(output.contains("[cs-exec] listener: connected"));
    assertTrue(output.contains("[cs-exec] channel name LL_ENGINE valid: true, NO_SUCH_ECU valid: false"));
    assertTrue(output.contains("[cs-exec] start communication: true, state ONLINE"));
    assertTrue(output.contains("[cs-exec] identified variant: ENGINE_V2"));
    // jobs 17 to 20: services, request with table key and quantity, request PDU, result, exception mapping
    assertTrue(output.contains("[cs-exec] services with semantic ROUTINE: [RoutineControl, StartSelfTest]"));
    assertTrue(output.contains("[cs-exec] missing service reported: UclMissingItemException"));
    // The 02 02 is RoutineId 514 from example.cs.param.RoutineId, written as two bytes (514 =
    // 0x0202).
    assertTrue(output.contains("[cs-exec] request PDU: 31 01 02 02 41 48 00 00"));
    assertTrue(output.contains("[cs-exec] result of RoutineControl: ALL_POSITIVE"));
    assertTrue(output.contains("RoutineResult[Target=12.5 V]"));
    assertTrue(output.contains("[cs-exec] wrong type value RoutineParams.Target=high: reported UclTypeMismatchException"));
    // DID=62476 is F4 0C read as one big-endian number (0xF40C), and EngineSpeed is the 1500.5 of
    // simulatedEcu.LL_ENGINE.value.EngineSpeed.
    assertTrue(output.contains("PDU 62 F4 0C 2E E4: [SID=98, DID=62476, EngineSpeed=1500.500 rpm]"));
    // a field of structures and environment data answered with nested parameters
    assertTrue(output.contains("[cs-exec]   response PR_ReadCylinders POSITIVE from LL_ENGINE, PDU 62 F4 13 03:"
        + " [SID=98, DID=62483, Cylinders[Cylinder[Misfires=3]]]"));
    assertTrue(output.contains("[cs-exec]   response PR_ReadDtcSnapshot POSITIVE from LL_ENGINE, PDU 59 04 00 00 00 01 E2"
        + " 40 00 00 00: [SID=89, SubFunction=4, DtcNumber=0, EnvironmentData[EnvAll[Mileage=123456.00 km,"
        + " EngineTemperature=-40.00 degC], EnvAirFlow[AirFlow=0]]]"));
    // jobs 21 to 23: com parameter, VCIs, IOCTL, DoIP, flash sessions
    assertTrue(output.contains("[cs-exec] com parameter CP_RequestCanId set: 2020, default 2017"));
    assertTrue(output.contains("[cs-exec] complex com parameter CP_UniqueRespIdTable set CP_CanRespUSDTId=2030:"
        + " [CP_UniqueRespIdTable[CP_CanPhysReqId=2016, CP_CanRespUSDTId=2030]],"
        + " default [CP_UniqueRespIdTable[CP_CanPhysReqId=2016, CP_CanRespUSDTId=2024]]"));
    assertTrue(output.contains("[cs-exec] VCIs: [VCI_A, VCI_B, VCI_C], default VCI_A"));
    assertTrue(output.contains("VendorName=Demo Vendor"));
    assertTrue(output.contains("[cs-exec] hosted implementations: [HOSTED_DEMO]"));
    // 31 38 is pduapi.vbatt=12600 written big-endian (0x3138 = 12600).
    assertTrue(output.contains("[cs-exec] IOCTL PDU_IOCTL_READ_VBATT: 00 00 31 38"));
    assertTrue(output.contains("[cs-exec] Ethernet activated on VCI_A"));
    // Expects the sessions of ExampleFlashDataImporter, taken from example.cs.flash.ENGINE_V2.
    assertTrue(output.contains("[cs-exec] flash sessions of ENGINE_V2: [FLASH_APP_2_1, FLASH_CAL_7]"));
    assertTrue(output.contains("[cs-exec] communication stopped, started: false, state OFFLINE"));
    assertTrue(output.contains("[cs-exec] listener: disconnected"));
    // lost comms: the pulled VCI noticed on the next request, the listener told
    assertTrue(output.contains("[cs-exec] VCI VCI_A pulled, start communication: false"));
    assertTrue(output.contains("[cs-exec] listener: lost comms"));
    assertTrue(output.contains("[cs-exec] connected after the loss: false"));
  }

  @Test
  void selectProjectSelectsAListedProjectAndReportsAnUnknownOne() {
    assertTrue(output.contains("[core] SelectProject DemoProject: completed (default)"));
    assertTrue(output.contains(
        "[core] SelectProject NoSuchTarget: exception event UnknownTargetException: Unknown target: NoSuchTarget"));
  }

  @Test
  void selectVehicleInformationSelectsAVehicleOfTheActiveProjectAndReportsAnUnknownOne() {
    assertTrue(output.contains("[core] SelectVehicleInformation DemoVan: completed (default)"));
    assertTrue(output.contains("[core] SelectVehicleInformation NoSuchTarget: exception event "
        + "UnknownTargetException: Unknown target: NoSuchTarget"));
  }

  @Test
  void getActiveProjectReadsTheSelectedProject() {
    assertTrue(output.contains("[core] active project: 'DemoProject'"));
    // An unknown target leaves the earlier selection in place.
    assertTrue(output.contains("[core] active after unknown targets: 'DemoProject' / 'DemoVan'"));
  }

  @Test
  void getActiveVehicleInformationReadsTheSelectedVehicle() {
    assertTrue(output.contains("[core] active vehicle: 'DemoVan'"));
  }

  @Test
  void getDbProjectListListsTheDatabaseProjects() {
    assertTrue(output.contains("[core] projects: [DemoProject, TruckProject]"));
  }

  @Test
  void getDbVehicleInformationListListsTheActiveProjectsVehicles() {
    // Either order is accepted, since this list is not asserted to be sorted.
    assertTrue(output.contains("[core] vehicles: [DemoCar, DemoVan]")
        || output.contains("[core] vehicles: [DemoVan, DemoCar]"));
  }
}
