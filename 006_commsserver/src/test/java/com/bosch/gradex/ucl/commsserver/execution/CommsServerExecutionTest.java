/*
 * Runs the comms server channel source against the DemoProject data, which is packed once into a
 * temporary folder. It uses a test PDU API and simulated ECUs that are configured entirely through
 * PropertyManager entries. Each test gets a fresh source wired with a quantity support and a
 * loader, and the source is disconnected afterwards, so channels and connections never carry over
 * between tests. Asynchronous calls report through listeners; the Results collector and the
 * latches turn them into blocking waits of at most ten seconds, inside the class-wide sixty-second
 * timeout. PropertyManager is process-wide, so tests that change a setting put the @BeforeAll
 * value back in a finally block.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.gradex.quantity.odx.UnitsFolder;
import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManagerListener;
import com.bosch.gradex.ucl.commsserver.data.CommsServerDataTest;
import com.bosch.gradex.ucl.commsserver.data.CommsServerLoader;
import com.bosch.pduapi.commsdevice.PduApiCommsModule;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.gradex.ucl.api.execution.IComChannel;
import com.spx.gradex.ucl.api.execution.IComParameterListener;
import com.spx.gradex.ucl.api.execution.IDiagService;
import com.spx.gradex.ucl.api.execution.IDiagServiceResultListener;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.IResponse;
import com.spx.gradex.ucl.api.execution.IResult;
import com.spx.gradex.ucl.api.execution.ResultState;
import com.spx.gradex.ucl.api.execution.exception.UclAmbigiuosSemanticException;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclInvalidStateException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.api.execution.exception.UclTypeMismatchException;
import com.spx.gradex.ucl.api.execution.exception.UclUnknownComChannelException;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.ds.quantity.Quantity;
import com.teradyne.gradex.otx.quantity.OtxQuantityUnitsService;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Channels, services and com parameters of the DemoProject data set on the simulated ECUs.
 */
@Timeout(60)
class CommsServerExecutionTest {

    @TempDir
    static Path data;

    /**
     * Recreated before each test, and every helper goes through it; disconnect() after each test
     * closes whatever that test opened.
     */
    private CommsServerComChannelSource source;

    /** Packs the data set as the importer would. */
    @BeforeAll
    static void packDataAndConfigure() throws IOException {
        // The path is relative, so it resolves against the working directory, and the tests find
        // the source data only when run from the module folder.
        CommsServerDataTest.pack(Path.of("../example/data/CommsData"), data);
        PropertyManager.put(CommsServerComChannelSource.PROPERTY_PDU_IMPLEMENTATION, "TEST_PDU_API");
        PropertyManager.put(CommsServerComChannelSource.PROPERTY_VCI, "VCI_A");
        // Three VCIs for the test PDU API, with the status after the colon. VCI_A, selected above,
        // is the one channels connect through. VCI_B is used to show a failed connection.
        PropertyManager.put("pduapi.vcis", "VCI_A,VCI_B:NOT_AVAILABLE,VCI_C:IN_USE");
        PropertyManager.put("pduapi.vbatt", "12600");
        // The simulated engine identifies itself as ENGINE_V2 and reports 1500.25 for EngineSpeed;
        // the identification and units tests check exactly these values.
        PropertyManager.put("simulatedEcu.LL_ENGINE.variant", "ENGINE_V2");
        PropertyManager.put("simulatedEcu.LL_ENGINE.value.EngineSpeed", "1500.25");
        // Set before any test runs, because the EngineSpeed response is read back as a Quantity in
        // rpm.
        OtxQuantityUnitsService.setUnitsFolder(new UnitsFolder());
    }

    @BeforeEach
    void loader() {
        source = new CommsServerComChannelSource();
        source.setQuantitySupport(new CommsServerQuantitySupport());
        source.setLoader(new CommsServerLoader("DemoProject", "DemoCar", data.toString()));
    }

    @AfterEach
    void disconnect() {
        source.disconnect();
    }

    /**
     * Opens the engine link with the ENGINE variant and waits until communication has started.
     * Tests that execute services use it, while tests that only build requests skip the start.
     */
    private IComChannel engine() throws UclExecutionException {
        IComChannel channel = source.createComChannel("LL_ENGINE", "ENGINE");
        assertTrue(channel.startCommsBlocking());
        return channel;
    }

    /**
     * Runs the service with a Results listener and blocks until finished or resultException
     * releases the latch, failing if neither happens within ten seconds. The results then hold
     * whatever newResult delivered before that.
     */
    private static Results execute(IDiagService service) throws InterruptedException {
        Results results = new Results();
        service.executeService(false, results);
        assertTrue(results.done.await(10, TimeUnit.SECONDS));
        return results;
    }

    private static IParameter parameter(List<IParameter> parameters, String name) {
        // A name that is not in the list makes orElseThrow throw NoSuchElementException, which
        // fails the calling test.
        return parameters.stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void listenersAreToldOfConnectionAndLostComms() throws Exception {
        List<String> events = new ArrayList<>();
        source.addListener(new ICommsServerConnectionManagerListener() {
            @Override
            public void connected() {
                events.add("connected");
            }

            @Override
            public void disconnected() {
                events.add("disconnected");
            }
        });
        // connect() fires connected once. The later createComChannel on the same source must not
        // fire it again, since the event list ends with exactly two entries.
        source.connect();
        source.createComChannel("LL_ENGINE", "ENGINE");
        assertTrue(source.isConnected());
        // lostComms must both fire disconnected and leave the source unconnected.
        source.lostComms();
        assertEquals(List.of("connected", "disconnected"), events);
        assertFalse(source.isConnected());
    }

    @Test
    void channelIsReusedPerLinkAndAnUnknownVariantRefused() throws Exception {
        IComChannel channel = source.createComChannel("LL_ENGINE", "ENGINE");
        // A null variant still returns the channel already open for the link, so channels are kept
        // per link, not per variant.
        assertSame(channel, source.createComChannel("LL_ENGINE", null));
        // A known link with an unknown variant is refused with UclUnknownComChannelException, not
        // silently opened.
        assertThrows(UclUnknownComChannelException.class, () -> source.createComChannel("LL_ABS", "NO_VARIANT"));
        assertTrue(source.isValidChannelName("FG_POWERTRAIN"));
        assertFalse(source.isValidChannelName("NO_SUCH_LINK"));
    }

    @Test
    void vciThatCannotConnectRefusesTheChannel() {
        // Returning null from createCommsModule makes channel creation fail with
        // UclInvalidStateException.
        CommsServerComChannelSource unset = new CommsServerComChannelSource() {
            @Override
            public PduApiCommsModule createCommsModule() {
                // as when the PDU API implementation or the VCI is not set
                return null;
            }
        };
        unset.setLoader(new CommsServerLoader("DemoProject", "DemoCar", data.toString()));
        assertThrows(UclInvalidStateException.class, () -> unset.createComChannel("LL_ENGINE", "ENGINE"));
        // VCI_B is listed as NOT_AVAILABLE, so the normal source fails to connect and stays
        // unconnected. The finally block restores VCI_A for the tests that follow.
        PropertyManager.put(CommsServerComChannelSource.PROPERTY_VCI, "VCI_B");
        try {
            assertThrows(UclInvalidStateException.class, () -> source.createComChannel("LL_ENGINE", "ENGINE"));
            assertFalse(source.isConnected());
        } finally {
            PropertyManager.put(CommsServerComChannelSource.PROPERTY_VCI, "VCI_A");
        }
    }

    @Test
    void communicationStartsAndStops() throws Exception {
        IComChannel channel = engine();
        // The state is looked up by link name and moves from ONLINE to OFFLINE once communication
        // stops.
        assertEquals("ONLINE", source.getComChannelState("LL_ENGINE"));
        CountDownLatch stopped = new CountDownLatch(1);
        // stopCommunication is asynchronous; only its callback releases the latch.
        channel.stopCommunication(stopped::countDown);
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        assertFalse(channel.isStarted());
        assertEquals("OFFLINE", source.getComChannelState("LL_ENGINE"));
        // A stopped channel is no longer reused for its link, so asking again yields a new
        // channel.
        assertNotSame(channel, source.createComChannel("LL_ENGINE", "ENGINE"));
    }

    @Test
    void variantIsIdentifiedFromTheEcuAndAFailedIdentificationIsReported() throws Exception {
        // The third argument true lets the ECU name its variant. With the setting from @BeforeAll
        // the channel becomes ENGINE_V2, whose services include ReadBoostPressure.
        IComChannel channel = source.createComChannel("LL_ENGINE", null, true);
        assertEquals("ENGINE_V2", channel.getEcuVariantName());
        assertTrue(channel.getDiagServiceNamesList().contains("ReadBoostPressure"));
        // A variant name the data set does not know makes identification fail with an execution
        // exception.
        PropertyManager.put("simulatedEcu.LL_ABS.variant", "NO_SUCH_VARIANT");
        assertThrows(UclExecutionException.class, () -> source.createComChannel("LL_ABS", null, true));
    }

    @Test
    void servicesAreFoundByNameAndByAnUnambiguousSemantic() throws Exception {
        IComChannel channel = source.createComChannel("LL_ENGINE", "ENGINE");
        // ECU-RESET is carried by one service only, so it resolves to ResetEcu. DATA-READ matches
        // several services and is refused as ambiguous. getDiagServiceListBySemantic returns all
        // matches instead, two for ROUTINE.
        assertEquals("ResetEcu", channel.createServiceBySemantic("ECU-RESET").getName());
        assertThrows(UclAmbigiuosSemanticException.class, () -> channel.createServiceBySemantic("DATA-READ"));
        // ReadBoostPressure exists only in ENGINE_V2, so the plain ENGINE variant does not offer
        // it.
        assertThrows(UclMissingItemException.class, () -> channel.createServiceByName("ReadBoostPressure"));
        assertEquals(2, channel.getDiagServiceListBySemantic("ROUTINE").size());
    }

    @Test
    void serviceWithoutARequestIsReportedAtEveryCall() {
        Service service = new Service();
        service.setShortname("NoRequest");
        // Built with a null channel. The second getRequest call must throw as well, so the failure
        // is reported on every call, not only the first.
        CommsServerDiagService diagService = new CommsServerDiagService(null, service);
        assertThrows(UclMissingItemException.class, diagService::getRequest);
        assertThrows(UclMissingItemException.class, diagService::getRequest);
    }

    @Test
    void tableKeyValueBringsInTheParametersOfItsRow() throws Exception {
        // Requests are built and edited without starting communication.
        IDiagService service = source.createComChannel("LL_ENGINE", "ENGINE").createServiceByName("RoutineControl");
        List<IParameter> request = service.getRequest().getParametersAsList();
        // The key 514 selects a table row, and RoutineParams then holds exactly that row's
        // parameter, Target. The key 999 matches no row and is refused with
        // UclMissingItemException.
        parameter(request, "RoutineId").setValue(514L);
        assertEquals(List.of("Target"), parameter(request, "RoutineParams").getParametersAsList().stream()
                .map(IParameter::getName).toList());
        assertThrows(UclMissingItemException.class, () -> parameter(request, "RoutineId").setValue(999L));
    }

    @Test
    void serviceIsAnsweredFromTheEcuDefinitionWithUnits() throws Exception {
        Results results = execute(engine().createServiceByName("ReadEngineSpeed"));
        IResult result = results.results.get(0);
        assertEquals(ResultState.ALL_POSITIVE, result.getResultState());
        IResponse response = result.getResponses().get(0);
        assertEquals("PR_ReadEngineSpeed", response.getResponseName());
        // The physical value comes back as a Quantity carrying its unit: 1500.25 rpm, as
        // configured for the simulated ECU.
        Object speed = parameter(response.getParametersAsList(), "EngineSpeed").getValue();
        assertInstanceOf(Quantity.class, speed);
        assertEquals("rpm", ((Quantity) speed).getUnitType().getName());
        assertEquals(1500.25, ((Quantity) speed).getNominalValue().getAsNumber().doubleValue(), 1e-9);
    }

    @Test
    void serviceTheEcuDoesNotKnowIsAnsweredNegatively() throws Exception {
        // The channel is opened as ENGINE_V2, which offers ReadBoostPressure. The simulated ECU is
        // then switched to ENGINE, which lacks it, so the request is sent but answered negatively.
        IComChannel channel = source.createComChannel("LL_ENGINE", "ENGINE_V2");
        assertTrue(channel.startCommsBlocking());
        PropertyManager.put("simulatedEcu.LL_ENGINE.variant", "ENGINE");
        try {
            IResult result = execute(channel.createServiceByName("ReadBoostPressure")).results.get(0);
            assertEquals(ResultState.ALL_NEGATIVE, result.getResultState());
            // The raw response PDU is still delivered together with the negative result.
            assertEquals(0x7F, result.getResponses().get(0).getPdu()[0]);
        } finally {
            PropertyManager.put("simulatedEcu.LL_ENGINE.variant", "ENGINE_V2");
        }
    }

    @Test
    void valueOfTheWrongTypeIsReportedThroughTheExceptionMapping() throws Exception {
        IDiagService service = engine().createServiceByName("SetOperatingMode");
        // The Long is accepted when it is set. The mismatch surfaces only during execution and
        // arrives through resultException, which also releases the latch.
        parameter(service.getRequest().getParametersAsList(), "Mode").setValue(7L);
        Results results = execute(service);
        assertInstanceOf(UclTypeMismatchException.class, results.exception);
    }

    @Test
    void rawRequestIsAnsweredAsTheServiceItStartsWith() throws Exception {
        // executeHexService is declared on the implementation class, hence the cast.
        CommsServerComChannel channel = (CommsServerComChannel) engine();
        Results results = new Results();
        // The raw bytes are matched to the service whose request they begin with, so the answer is
        // named PR_ReadEngineSpeed.
        channel.executeHexService(new byte[] { 0x22, (byte) 0xF4, 0x0C }, results);
        assertTrue(results.done.await(10, TimeUnit.SECONDS));
        IResponse response = results.results.get(0).getResponses().get(0);
        assertEquals("PR_ReadEngineSpeed", response.getResponseName());
        assertEquals(0x62, response.getPdu()[0]);
    }

    @Test
    void requestPduIsCodedWithoutSending() throws Exception {
        // getRequestPdu codes the request from its parameter values without sending anything, so
        // no communication is started. The text value Service is coded into the expected bytes.
        IDiagService service = source.createComChannel("LL_ENGINE", "ENGINE").createServiceByName("SetOperatingMode");
        parameter(service.getRequest().getParametersAsList(), "Mode").setValue("Service");
        assertArrayEquals(new byte[] { 0x2E, (byte) 0xF1, (byte) 0xA0, 1, 0, 1 },
                source.getRequestPdu(service.getRequest()));
    }

    @Test
    void comParameterUpdateLastsOnTheLinkAndLeavesTheDefault() throws Exception {
        IComChannel channel = engine();
        // CP_RequestCanId defaults to 2016 on this link and is read back as a Long.
        assertEquals(2016L, channel.getComParameter("CP_RequestCanId").getValue());
        CountDownLatch updated = new CountDownLatch(1);
        // An int is accepted as the new value and reads back as 2020L. Only comParameterComplete
        // releases the latch, so a failure shows up as the await returning false.
        channel.setComParameter("CP_RequestCanId", 2020, new IComParameterListener() {
            @Override
            public void comParameterComplete() {
                updated.countDown();
            }

            @Override
            public void comParameterException(UclExecutionException e) {
                // the assertion below fails
            }
        });
        assertTrue(updated.await(10, TimeUnit.SECONDS));
        assertEquals(2020L, channel.getComParameter("CP_RequestCanId").getValue());
        // The default stays apart from the link's current value after the update.
        assertEquals(2016L, channel.getDefaultComParameter("CP_RequestCanId").getValue());
        assertThrows(UclMissingItemException.class, () -> channel.getComParameter("CP_Unknown"));
    }

    @Test
    void vciIoctlReadsTheBatteryVoltage() throws Exception {
        // Called on a source that has no channel created. An unknown ioctl name fails with
        // UclExecutionException.
        assertArrayEquals(new byte[] { 0, 0, 0x31, 0x38 }, source.vciIoCtl("PDU_IOCTL_READ_VBATT", new byte[0]));
        assertThrows(UclExecutionException.class, () -> source.vciIoCtl("PDU_IOCTL_UNKNOWN", new byte[0]));
    }

    /** Collects the results of a service until it finished or failed. */
    private static final class Results implements IDiagServiceResultListener {

        /**
         * Filled by newResult; the tests read it only after the latch has been released.
         */
        private final List<IResult> results = new ArrayList<>();
        /**
         * Released by finished or resultException, whichever comes first; a later countDown on a
         * latch already at zero has no effect.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays null when the service finishes normally.
         */
        private UclExecutionException exception;

        @Override
        public void newResult(IResult result) {
            results.add(result);
        }

        @Override
        public void finished() {
            done.countDown();
        }

        @Override
        public void resultException(UclExecutionException e) {
            exception = e;
            done.countDown();
        }
    }
}
