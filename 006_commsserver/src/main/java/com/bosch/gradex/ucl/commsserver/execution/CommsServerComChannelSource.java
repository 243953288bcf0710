package com.bosch.gradex.ucl.commsserver.execution;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManager;
import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManagerListener;
import com.bosch.gradex.ucl.commsserver.Messages;
import com.bosch.gradex.ucl.commsserver.data.CommsServerLoader;
import com.bosch.gradex.ucl.commsserver.ed25519.Ed25519HandShakerUtils;
import com.bosch.gradex.ucl.commsserver.vci.VCICheckerFactory;
import com.bosch.pduapi.commsdevice.PduApiCommsModule;
import com.bosch.pduapi.commsdevice.PduApiCommsModuleFactory;
import com.bosch.pduapi.commsdevice.VciData;
import com.bosch.pduapi.commsdevice.VciStatus;
import com.bosch.pduapi.exception.PduApiException;
import com.bosch.pduapi.jna.DPDUAPILibrary;
import com.bosch.pduapi.utils.DoipUtils;
import com.spx.commsserver.api.CommsDeviceInformation;
import com.spx.commsserver.api.CommsLostListener;
import com.spx.commsserver.api.CommsServerSession;
import com.spx.commsserver.api.ICommsDevice;
import com.spx.commsserver.api.ICommsServer;
import com.spx.commsserver.api.exception.CommsDeviceException;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.core.CommsServerFactory;
import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.commserver.loader.DataLoader;
import com.spx.commsserver.datamodel.odx.DiagLayerWithComParamRefs;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.Request;
import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.spx.gradex.ucl.api.execution.IComChannel;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.IRequest;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclInvalidStateException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.api.execution.exception.UclUnknownComChannelException;
import com.teradyne.ds.gradex.base.WorkUtilities;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.ds.properties.UserPreferences;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;

/**
 * Creates channels for CommsServer
 */
public class CommsServerComChannelSource implements IComChannelSource, ICommsServerConnectionManager,
		CommsLostListener {
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerComChannelSource.class);

	/** Use in the UCL properties file to set the PDU Api implementation */
	public static final String PROPERTY_PDU_IMPLEMENTATION = "commsServerPduImplementation";

	/** Use in the UCL properties file to set the hosted PDU implementation */
	public static final String PROPERTY_HOSTED_PDU_IMPLEMENTATION = "commsServerHostedPduImplementation";

	public static final String BRIDGE_64_32_ID = "BOSCH_DS_D_PDU_API_RPC_CLIENT";
	public static final String BRIDGE_64_32_NAME = Messages.CommsServerComChannelSource_0;

	/** Use in the UCL properties file to set the VCI to use */
	public static final String PROPERTY_VCI = "commsServerVci";

	/** Use in the UCL properties file to set the mode for setting ComParam. */
	public static final String PROPERTY_COM_PARAM_SETTING_MODE = "comParamSettingMode";

	/**
	 * Use in the UCL properties file to set the reconnection timeout for vci
	 * connection.
	 */
	public static final String PROPERTY_RECONNECTION_TIMEOUT = "commsServerReconnectionTimeout";

	/** Use in the UCL properties file to set the sleep time of Vci. */
	public static final String PROPERTY_VCI_SLEEP_TIME = "vciSleepTime";

	/**
	 * Every access to the cache is under this object's monitor, through synchronized methods or
	 * blocks, because HashMap is not thread-safe.
	 */
	private final Map<String, CommsServerComChannel> activeChannelCache = new HashMap<>();
	private final ListenerList listenerList = new ListenerList();

	/**
	 * The session is volatile because vciIoCtl and getRequestPdu read it without holding the lock.
	 */
	private volatile CommsServerSession commsServerSession;
	private CommsServerQuantitySupport quantitySupport;
	private DataLoader dataLoader;
	private PduApiCommsModule commsModule;
	private boolean connected;
	private boolean disconnected;

	private static final int DEFAULT_MAX_RECONNECTION_TIME_MS = 10000;
	private static final int MAX_MAX_RECONNECTION_TIME_MS = 60000;

	/**
	 * The period of time to wait between two reconnection attempts.
	 */
	private static final long RECONNECTION_INTERVAL_MS = 500;

	/**
	 * Sets the data loader to be used - used for the connection manager interface
	 *
	 * @param dataLoader
	 *            The data loader
	 */
	public void setLoader(final CommsServerLoader dataLoader) {
		// Disconnecting first clears the channel cache, so no channel built from the previous
		// loader's data outlives the change.
		if (isConnected()) {
			disconnect();
		}

		this.dataLoader = dataLoader.getDataLoader();
	}

	/**
	 * Creates the communications module
	 *
	 * @return The PDU API Comms module
	 *
	 * @throws PduApiException
	 *             Thrown if the module cannot be created
	 */
	public PduApiCommsModule createCommsModule() throws PduApiException {
		final String pduApiName = PropertyManager.getProperty(PROPERTY_PDU_IMPLEMENTATION);
		final String vciName = PropertyManager.getProperty(PROPERTY_VCI);

		// If VCI or PDU is not set, then there is no VCI
		if (vciName == null || pduApiName == null) {
			return null;
		}

		PduApiCommsModuleFactory factoryManager = PduApiCommsModuleFactory.getInstance();
		// Modules are shared per pair of PDU implementation and VCI name, so an existing module is
		// reused rather than created twice.
		if (factoryManager.getAvailableCommsModule(pduApiName, vciName) == null) {
			return factoryManager.createPduApiCommsModule(pduApiName, vciName, this,
					(String handshakeName, DPDUAPILibrary library,
							String handshakeKey) -> Ed25519HandShakerUtils.handshake(handshakeName, library,
									handshakeKey),
					CommsServerUtilities.getHostedPdu(pduApiName));
		}
		return factoryManager.getAvailableCommsModule(pduApiName, vciName);
	}

	/**
	 * Returns the communications server
	 *
	 * @return The comms server
	 */
	public ICommsServer getCommsServer() {
		return CommsServerFactory.getCommsServer();
	}

	/**
	 * Returns the identification of the diagnostic communication.
	 * 
	 * @return String descrinbe the comm server diagnostics communication.
	 */
	@Override
	public String getDiagComId() {
		return "cs";
	}

	/**
	 * Returns the communications channel
	 *
	 * @param id
	 *            The communications channel
	 * @param variant
	 *            The variant
	 *
	 * @return Implementation of a {@link IComChannel}
	 *
	 * @throws UclExecutionException
	 */
	@Override
	public IComChannel createComChannel(final String id, final String variant) throws UclExecutionException {
		// The two-argument form passes ignoreIdent as true, so channels created through it never
		// get variant identification.
		return createComChannel(id, variant, true, true);
	}

	private boolean isSupportedDevice() {
		// Setting noVCI to true marks the device as unsupported.
		boolean noVCI = PropertyManager.getBooleanProperty("noVCI");
		return !noVCI;
	}

	/**
	 * Creates a comms channel which will have a variant identifiaction and
	 * selection performed on it during creation IF autoIdentifyVariant is true
	 *
	 * @param id
	 *            The comms channel name.
	 * @param variant
	 *            The variant name.
	 * @param autoIdentifyVariant
	 *            If true, the channel will have variant identification and
	 *            selection on it.
	 * @return Implementation of a {@link IComChannel}
	 * @throws UclExecutionException
	 *             Thrown if the channel cannot be created
	 */
	@Override
	public IComChannel createComChannel(final String id, final String variant, final boolean autoIdentifyVariant)
			throws UclExecutionException {
		// This overload passes ignoreIdent as false, so autoIdentifyVariant alone decides whether
		// identification runs.
		return createComChannel(id, variant, autoIdentifyVariant, false);
	}

	/**
	 * Creates a communication channel or returns an existing one with the
	 * specified id. Only if ignoreIdent is false, the communication channel will
	 * have a variant identification and selection on it.
	 *
	 * @param id
	 *            - the channel id
	 * @param variant
	 *            - the variant
	 * @param autoIdentifyVariant
	 *            - whether to perform a variant identification for this channel,
	 *            true = do variant identification and selection
	 * @param ignoreIdent
	 *            If true, the channel will NOT have variant identification and
	 *            selection on it.
	 *
	 * @return the communication channel, null if the channel cannot be created
	 *
	 * @throws UclExecutionException
	 *             - Thrown if the channel cannot be created
	 */
	private IComChannel createComChannel(final String id, final String variant, final boolean autoIdentifyVariant,
			final boolean ignoreIdent) throws UclExecutionException {
		return createComChannel(id, variant, autoIdentifyVariant, ignoreIdent, null);
	}

	private IComChannel createComChannel(final String id, final String variant, final boolean autoIdentifyVariant,
			final boolean ignoreIdent, final IVci vci) throws UclExecutionException {
		final IComChannel comChannel;

		synchronized (this) {
			// An empty id normally means nothing needs connecting, so null is returned without
			// touching the VCI. When VCI checking is enabled, the connection and licence check
			// below still run.
			if (id.isEmpty()) {
				if (isSupportedDevice() && VCICheckerFactory.isVCICheckingEnabled()) {
					// VCI has to be checked, so connect anyway
				} else {
					/*
					 * This means that nothing is connected and the data is the default, so exit -
					 * avoid needless connections!
					 */
					return null;
				}
			}

			makeConnection();

			// This must follow makeConnection, because the default VCI wraps the comms module that
			// connect has just created.
			final IVci currentVci = vci != null ? vci : new CommsServerVci("", commsModule);
			// A VCI that fails the licence check is disconnected, which also clears the channel
			// cache, before the exception leaves this method.
			checkVCI();

			// See if we've been called to just connect
			if (id.isEmpty()) {
				return null;
			}

			comChannel = getChannel(id, variant, autoIdentifyVariant, ignoreIdent, currentVci);
		}

		// Listeners are told about the connection outside the lock, so their callbacks never run
		// while this monitor is held. This also fires when a cached channel is returned, but not
		// when an empty id returned early.
		notifyListeners();

		return comChannel;
	}

	private CommsServerComChannel getChannel(final String id, final String variant, final boolean autoIdentifyVariant,
			final boolean ignoreIdent, IVci vci) throws UclExecutionException {
		// Channels are cached by id alone, so a later call with the same id gets the existing
		// channel whatever variant or VCI it passes.
		CommsServerComChannel comChannel = activeChannelCache.get(id);

		if (comChannel == null) {
			LOGGER.debug("Creating com channel for " + id);
			try {
				comChannel = createLogicalLinkComChannel(id, variant, autoIdentifyVariant, vci);

				// Variant identification runs only when the caller asked for it, did not ask to
				// skip it, and named no variant. An explicit variant is selected directly instead.
				if (!ignoreIdent && autoIdentifyVariant && variant == null) {
					if (!comChannel.startCommsBlocking()) {
						LOGGER.debug("Failed to perform variant identification and selection.");
						throw new UclExecutionException(this, "Failed to perform variant identification and selection");
					}
					LOGGER.debug("Channel created and variant auto-selected successfully");
				}
			} catch (final DataException e) {
				LOGGER.debug("DataException occurred: ", e);
				throw new UclExecutionException(null, e.getMessage(), e);
			}

			// The channel is cached only after creation and any identification succeed, so a
			// failed identification leaves nothing in the cache.
			activeChannelCache.put(id, comChannel);
		}
		return comChannel;
	}

	/**
	 * Connects to the VCI if we are not already connected.
	 *
	 * @throws UclInvalidStateException
	 */
	private void makeConnection() throws UclInvalidStateException {
		long tStart;
		boolean retryConnection;
		long connectionRetryTime = 0;
		// The retry window is zero unless a disconnect happened earlier, so the first connection
		// attempt of a fresh source fails at once on error and only later reconnections retry for
		// the configured timeout.
		if (disconnected) {
			// Retry if timeout is defined, dont if not
			connectionRetryTime = getReconnectionTimeout();
		}
		// Checked under the lock, so two callers never both connect.
		synchronized (this) {
			if (!connected) {
				tStart = System.currentTimeMillis();
				do {
					retryConnection = false;
					try {
						connect();
					} catch (CommsServerException e) {
						retryConnection = retryOnException(e, tStart, connectionRetryTime);
					}
				} while (retryConnection);
			}
		}
	}

	/**
	 * Gets reconnection timeout
	 * 
	 * @return if property size is valid, then it return property size, else
	 *         return DEFAULT_MAX_RECONNECTION_TIME_MS.
	 */
	private int getReconnectionTimeout() {
		int timeout = PropertyManager.getIntProperty(PROPERTY_RECONNECTION_TIMEOUT, DEFAULT_MAX_RECONNECTION_TIME_MS);
		// Accepts 0 to 60000 ms inclusive; for example 70000 or -1 falls back to 10000, while 0 is
		// kept and turns retrying off.
		if (timeout < 0 || timeout > MAX_MAX_RECONNECTION_TIME_MS) {
			LOGGER.debug(String.format("Reconnection timeout %d not in valid inetrval <%d, %d>. Using default value %d",
					timeout, 0, MAX_MAX_RECONNECTION_TIME_MS, DEFAULT_MAX_RECONNECTION_TIME_MS));
			timeout = DEFAULT_MAX_RECONNECTION_TIME_MS;
		} else {
			LOGGER.debug(String.format("Reconnection timeout %d", timeout));
		}
		return timeout;
	}

	/**
	 * Catches a communication exception, waits and initiates the reconnect
	 * procedure.
	 * 
	 * @param e
	 *            Communication exception
	 * @param tStart
	 *            Timestamp of start time
	 * @param connectionRetryTime
	 *            Maximum time for reconnection
	 * @return true if reconnection is allowed or false if not
	 * @throws UclInvalidStateException
	 */
	private boolean retryOnException(CommsServerException e, long tStart, long connectionRetryTime)
			throws UclInvalidStateException {
		boolean retryConnection;
		long elapsedTimeMs = (System.currentTimeMillis() - tStart);
		// With the default 10000 ms window and a 500 ms interval this allows about 20 attempts,
		// fewer if each connect call itself takes time; an early wake-up just causes an earlier
		// retry, still bounded by the elapsed time.
		if (elapsedTimeMs < connectionRetryTime) {
			LOGGER.warn("UCL.CS.0008", "Retrying VCI connnection");
			try {
				// This runs inside makeConnection's synchronized(this) block, which wait needs;
				// the wait gives up the monitor during the pause, so other synchronized calls on
				// this source can run between attempts.
				this.wait(RECONNECTION_INTERVAL_MS);
				retryConnection = true;
			} catch (InterruptedException interrupted) {
				LOGGER.debug("Interrupted wait between connect attempts to VCI", e);
				throw new UclInvalidStateException(this, "Interrupted wait between connect attempts to VCI", e);
			}
		} else {
			LOGGER.error("UCL.CS.0008",
					"Unable to connect to VCI, max reconnection time exceeded, clearing connection session");
			// Disconnecting before the throw marks the source as disconnected, so the next
			// makeConnection gets the reconnection window instead of failing on the first error.
			disconnect();
			throw new UclInvalidStateException(this, "Could not connect to VCI, max reconnection time exceeded", e);
		}
		return retryConnection;
	}

	private void checkVCI() throws UclExecutionException {
		try {
			final ICommsDevice device = commsServerSession.getCommsDevice();
			CommsDeviceInformation deviceInfo = device.getCommsDeviceInformation();
			String vciIdentifier = deviceInfo.getHardwareSerialNumber() + "-" + deviceInfo.getVendorName();

			if (!VCICheckerFactory.getVCICheckerInstance().checkVCI(vciIdentifier)) {
				disconnect();
				LOGGER.debug("Couldn't create ComChannel. Connected VCI (" + vciIdentifier + ") is not the licensed one.");
				throw new UclInvalidStateException(this,
						"Couldn't create ComChannel. Connected VCI (" + vciIdentifier + ") is not the licensed one.");
			}
		} catch (CommsDeviceException e) {
			LOGGER.error("UCL.CS.0012", "Error checking VCI");
			throw new UclInvalidStateException(this, "Error checking VCI", e);
		}
	}

	/**
	 * Creates a comms channel specific to a logical link.
	 *
	 * @param id
	 *            The logical link name
	 * @param variant
	 *            The request base variant
	 * @param autoIdentifyVariant
	 *            autoIdentifyVariant
	 *
	 * @return The logical link com channel
	 *
	 * @throws DataException
	 *             Thrown if the logical link cannot be found
	 * @throws UclUnknownComChannelException
	 */
	private CommsServerComChannel createLogicalLinkComChannel(final String id, final String variant,
			final boolean autoIdentifyVariant, IVci vci) throws DataException, UclUnknownComChannelException {

		final LogicalLink logicalLink = dataLoader.getLogicalLink(id);

		DiagLayerWithComParamRefs selectedDiagLayer = null;
		if (variant != null) {
			selectedDiagLayer = CommsServerUtilities.getDiagLayer(variant, logicalLink);
			if (selectedDiagLayer == null) {
				LOGGER.debug("Request variant " + variant + " does not exist for logical link " + id);
				throw new UclUnknownComChannelException(this,
						"Request variant " + variant + " does not exist for logical link " + id);
			}
		}

		// create a CommsServerSession for this channel and send the requests over it
		CommsServerVci csVci = (CommsServerVci) vci;
		GxCommsServerSession gxCommsServerSession = new GxCommsServerSession(csVci.getCommsDevice(), commsServerSession);
		gxCommsServerSession.setUseOdxNameForResponses(true);

		return new CommsServerComChannel(logicalLink, selectedDiagLayer, this, autoIdentifyVariant, quantitySupport,
				gxCommsServerSession);
	}

	/**
	 * Removes the comms channel
	 *
	 * @param comChannel
	 *            The comms channel to remove
	 */
	public synchronized void removeChannel(final CommsServerComChannel comChannel) {
		activeChannelCache.remove(comChannel.getChannelId());
	}

	@Override
	public void connect() throws CommsServerException {
		try {
			commsModule = createCommsModule();
			if (commsModule == null) {
				throw new CommsServerException("No PDU API implementation or VCI is set");
			}

			String activeVehicle = dataLoader.getSelectedVehicleName();
			final VehicleInformation vInfo = dataLoader.getVehicleInformation(activeVehicle);
			commsServerSession = new CommsServerSession(commsModule, dataLoader, vInfo);
			setCommsServerSessionProperties(commsServerSession);
			// A reused module may already be connected; connecting it again is skipped.
			if (commsModule.isConnected() == false) {
				commsModule.connect();
			}
		} catch (final CommsDeviceException e) {
			LOGGER.error("UCL.CS.0001", "Error with PDU API: " + e.getMessage());
			throw new CommsServerException(e.getMessage());
		}
		// The flags change only after the whole sequence succeeds, so a failed attempt leaves the
		// source marked as not connected.
		connected = true;
		disconnected = false;
	}

	@Override
	public void disconnect() {
		disconnect(false);
	}

	private synchronized void disconnect(boolean lostComms) {
		try {
			if (commsServerSession != null) {

				// Also clear the channels
				activeChannelCache.clear();
				getCommsServer().disconnect(commsServerSession);
				disconnectCleanUp();
			}
		} catch (final CommsServerException e) {
			LOGGER.error("UCL.CS.0008", "Unable to disconnect comms server: " + e.getMessage());
		} finally {
			// Listeners are notified even when there was no session or the disconnect failed.
			// Lost-comms callbacks fire only for the lostComms path and only on listeners that
			// implement CommsLostListener.
			for (Object listener : listenerList.getListeners()) {
				((ICommsServerConnectionManagerListener) listener).disconnected();
				if (lostComms && listener instanceof CommsLostListener) {
					((CommsLostListener) listener).lostComms();
				}
			}
			// Factory cleanup always runs on the work thread: directly when already on it,
			// otherwise queued to run later.
			if (WorkUtilities.isWorkThread()) {
				PduApiCommsModuleFactory.getInstance().cleanUp();
			} else {
				WorkUtilities.runLater(() -> PduApiCommsModuleFactory.getInstance().cleanUp());
			}
		}
	}

	/**
	 * Cleans up the objects that are not needed any more.
	 */
	private void disconnectCleanUp() {
		commsModule = null;
		// Setting disconnected makes the next makeConnection apply the reconnection timeout.
		disconnected = true;
		connected = false;
	}

	@Override
	public void lostComms() {
		disconnect(true);
	}

	@Override
	public void addListener(ICommsServerConnectionManagerListener listener) {
		listenerList.add(listener);
	}

	@Override
	public void removeListener(ICommsServerConnectionManagerListener listener) {
		listenerList.remove(listener);
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public ICommsDevice getCommsDevice() {
		return this.commsModule;
	}

	/**
	 * Returns the quantity support
	 *
	 * @return The quantity support
	 */
	public CommsServerQuantitySupport getQuantitySupport() {
		return quantitySupport;
	}

	/**
	 * Sets the quantity support
	 *
	 * @param quantitySupport
	 *            The quantity support
	 */
	public void setQuantitySupport(final CommsServerQuantitySupport quantitySupport) {
		this.quantitySupport = quantitySupport;
	}

	/**
	 * Tests whether the specified String is the name of a valid functional group,
	 * logical link, or base variant in the loaded database.
	 *
	 * @param channelName
	 *            - the channel name.
	 * @return true if the specified String is a valid Logical link, functional
	 *         group or base variant name; false, otherwise.
	 */
	@Override
	public boolean isValidChannelName(String channelName) {
		// Names are checked as logical link, then functional group, then base variant; a lookup
		// that throws DataException counts as not found.
		if (!this.isValidLogicalLink(channelName)) {
			if (!this.isValidFunctionalGroup(channelName)) {
				if (!this.isValidBaseVariant(channelName)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean isValidLogicalLink(String channelName) {
		boolean isLLink;
		try {
			isLLink = this.dataLoader.getLogicalLink(channelName) != null;
		} catch (final DataException e) {
			LOGGER.debug("Get logical link data exception", e);
			// consider it is not a logical link
			isLLink = false;
		}
		return isLLink;
	}

	private boolean isValidBaseVariant(String channelName) {
		boolean isBVariant;
		try {
			isBVariant = this.dataLoader.getBaseVariant(channelName) != null;
		} catch (final DataException e) {
			LOGGER.debug("Get base variant data exception", e);

			// consider it is not a base variant
			isBVariant = false;
		}
		return isBVariant;
	}
	
	private boolean isValidFunctionalGroup(String channelName) {
		boolean isFunctionalGroup;
		try {
			isFunctionalGroup = this.dataLoader.getFunctionalGroup(channelName) != null;
		} catch (final DataException e) {
			LOGGER.debug("Get functional group data exception", e);

			// consider it is not a functional group
			isFunctionalGroup = false;
		}
		return isFunctionalGroup;
	}

	/**
	 * Sets the CommsServerSession properties according to property file.
	 *
	 * @param serverSession
	 *            - CommsServerSession with opened session to the database.
	 */
	private void setCommsServerSessionProperties(final CommsServerSession serverSession) {
		// get compar setting mode from properties
		final String comParamSettingMode = PropertyManager.getProperty(PROPERTY_COM_PARAM_SETTING_MODE,
				CommsServerSession.ComParamsSettingMode.COMPARAM_ALL_LAYERS.name());
		// set correct mode
		serverSession.setComParamsSettingMode(CommsServerSession.ComParamsSettingMode.valueOf(comParamSettingMode));
	}

	/**
	 * Send data to Vci to execute VciIoCtl command.
	 * 
	 * @param commandId
	 *            String identifies VCI command.
	 * @param inputData
	 *            Input data for VCI command.
	 * 
	 * @return output data of VCI command.
	 * 
	 * @throws UclExecutionException
	 *             in case of execution VciIoCtl fails.
	 */
	@Override
	public byte[] vciIoCtl(String commandId, byte[] inputData) throws UclExecutionException {
		byte[] result;
		try {
			// Connects on demand, with the same retry rules as channel creation, before the ioctl
			// is sent over the session.
			makeConnection();
			result = getCommsServer().executeIoctl(commandId, inputData, commsServerSession);
		} catch (final CommsServerException csEx) {
			LOGGER.debug("VCI to Ctl comms server exception", csEx);
			throw new UclExecutionException(csEx, csEx.getMessage());
		}
		return result;
	}

	/**
	 * Get the PDU which the comms server application layer passes to the transport
	 * layer.
	 * 
	 * @param request
	 *            the UCL request which describes the PDU
	 * 
	 * @return the PDU
	 * 
	 * @throws UclExecutionException
	 *             in case of execution GetRequestPdu fails.
	 */
	@Override
	public byte[] getRequestPdu(IRequest request) throws UclExecutionException {
		byte[] pduBytes = null;
		try {
			final CommsServerDiagService diagService = (CommsServerDiagService) request.getDiagService();
			final CommsServerComChannel channel = (CommsServerComChannel) diagService.getComChannel();

			// prepare the parameters
			final Map<String, Object> requestParams = new HashMap<>();
			for (final IParameter parameter : request.getParametersAsList()) {
				CommsServerUtilities.addRequestParameterValue(requestParams, parameter, "");
			}

			final LogicalLink link = channel.getLogicalLink();

			final Request req = diagService.getService().getRequest();
			pduBytes = getCommsServer().getRequestPdu(link, req, requestParams, true, commsServerSession);
		} catch (final CommsServerException csEx) {
			LOGGER.debug("Get request PDU comms server exception", csEx);
			throw new UclExecutionException(csEx, csEx.getMessage());
		}
		return pduBytes;
	}

	/**
	 * Command CreateVCI will return id from property of VCI with which the CS
	 * always work.
	 * 
	 * @return String representing id of VCI used by CS.
	 */
	@Override
	public String getDefaultVciName() {
		return PropertyManager.getProperty(PROPERTY_VCI);
	}

	@Override
	public IVci getVci(String vciIdentifier) throws UclMissingItemException {
		try {
			final String pduApiName = PropertyManager.getProperty(PROPERTY_PDU_IMPLEMENTATION);

			PduApiCommsModuleFactory factoryManager = PduApiCommsModuleFactory.getInstance();
			// A newly created module is connected here, while a module already held by the factory
			// is returned as it is. Any device error gives null rather than an exception.
			if (factoryManager.getAvailableCommsModule(pduApiName, vciIdentifier) == null) {
				PduApiCommsModule createdCommsModule = factoryManager.createPduApiCommsModule(pduApiName, vciIdentifier, this,
						(String handshakeName, DPDUAPILibrary library,
								String handshakeKey) -> Ed25519HandShakerUtils.handshake(handshakeName, library,
										handshakeKey),
						CommsServerUtilities.getHostedPdu(pduApiName));

				createdCommsModule.connect();

				return new CommsServerVci(vciIdentifier, createdCommsModule);
			}

			return new CommsServerVci(vciIdentifier, factoryManager.getAvailableCommsModule(pduApiName, vciIdentifier));
		} catch (final CommsDeviceException e) {
			LOGGER.info("UCL.CS.0018", e.getMessage());
			return null;
		}
	}

	@Override
	public List<String> getVcis(int... connectionStatusCodes) {
		List<String> vcis = new ArrayList<>();
		// The PDU implementation is read from user preferences here, not from the UCL properties
		// used elsewhere in this class.
		final String pduApiName = UserPreferences.getStringOption(null, PROPERTY_PDU_IMPLEMENTATION, null);
		final String hostedPdu = CommsServerUtilities.getHostedPdu(pduApiName);

		for (final VciData vci : CommsServerUtilities.getVcis(pduApiName, hostedPdu)) {
			// A code of -1 matches every status. For example, calling with no codes gives an empty
			// list, because anyMatch on an empty stream is false.
			if (Arrays.stream(connectionStatusCodes)
					.anyMatch(status -> status == -1 || VciStatus.fromStatus(status) == vci.getStatus())) {
				vcis.add(vci.getName());
			}
		}

		return vcis;
	}

	@Override
	public IComChannel createComChannel(String id, String variant, boolean autoIdentifyVariant, IVci vci)
			throws UclUnknownComChannelException, UclExecutionException {
		return createComChannel(id, variant, autoIdentifyVariant, false, vci);
	}

	@Override
	public List<String> detectInterfaces(IVci vci, Map<String, String> detectInterfacesOptionMap) {
		List<String> result = new ArrayList<>();
		try {
			// A null VCI means the default module, which is created and connected if needed; an
			// unsupported VCI type leaves the result empty.
			if (vci == null) {
				confirmDefaultModuleIsThereAndConnected();
				result = DoipUtils.detectInterfaces(commsModule.getName(), commsModule.getPduApiName(),
						detectInterfacesOptionMap);
			} else {
				if (vci instanceof CommsServerVci && ((CommsServerVci) vci).getCommsDevice() instanceof PduApiCommsModule) {
					CommsServerVci csVci = (CommsServerVci) vci;
					PduApiCommsModule module = (PduApiCommsModule) csVci.getCommsDevice();
					if (module.isConnected() == false) {
						module.connect();
					}
					result = DoipUtils.detectInterfaces(module.getName(), module.getPduApiName(),
							detectInterfacesOptionMap);
				}
			}
		} catch (final CommsDeviceException e) {
			LOGGER.error("UCL.CS.0019", "Error detecting DoIP interfaces");
		}

		return result;
	}

	private void confirmDefaultModuleIsThereAndConnected() throws CommsDeviceException {
		if (commsModule == null) {
			commsModule = createCommsModule();
		}
		if (commsModule == null) {
			throw new PduApiException("No PDU API implementation or VCI is set");
		}

		if (commsModule.isConnected() == false) {
			commsModule.connect();
		}
	}

	@Override
	public void activateEthernet(IVci vci) throws UclExecutionException {
		try {
			// A switch state of 1 activates Ethernet and 0 deactivates it; see deactivateEthernet.
			switchEthernet(vci, 1);
		} catch (CommsDeviceException e) {
			LOGGER.error("UCL.CS.0020", "Error activating Ethernet on selected ComInterface");
			throw new UclExecutionException(vci, e.getMessage());
		}
	}

	@Override
	public void deactivateEthernet(IVci vci) throws UclExecutionException {
		try {
			switchEthernet(vci, 0);
		} catch (CommsDeviceException e) {
			LOGGER.error("UCL.CS.0021", "Error deactivating Ethernet on selected ComInterface");
			throw new UclExecutionException(vci, e.getMessage());
		}
	}

	/**
	 * VCIs that are not a CommsServerVci over a PduApiCommsModule are ignored without error.
	 */
	private void switchEthernet(IVci vci, int ethSwitch) throws CommsDeviceException {
		if (vci instanceof CommsServerVci && ((CommsServerVci) vci).getCommsDevice() instanceof PduApiCommsModule) {
			CommsServerVci csVci = (CommsServerVci) vci;
			PduApiCommsModule module = (PduApiCommsModule) csVci.getCommsDevice();
			DoipUtils.setEthSwitchState(module, ethSwitch);
		}
	}

	@Override
	public void closeComInterface(IVci vci) {
		// Only PDU API modules are disconnected; any other VCI is left untouched.
		if (vci instanceof CommsServerVci && ((CommsServerVci) vci).getCommsDevice() instanceof PduApiCommsModule) {
			CommsServerVci csVci = (CommsServerVci) vci;
			PduApiCommsModule module = (PduApiCommsModule) csVci.getCommsDevice();
			module.disconnect();
		}
	}

	protected PduApiCommsModuleFactory getPduApiCommsModuleFactoryManager() {
		return PduApiCommsModuleFactory.getInstance();
	}

	@Override
	public String getComChannelState(String id) {
		// A PduApiException gives an empty string instead of a state name.
		try {
			return commsModule.getChannel(id).getChannelState().name();
		} catch (PduApiException e) {
			LOGGER.info("UCL.CS.0022", Messages.CommsServerSource_0);
			return "";
		}
	}

	public CommsServerSession getComServerSession() {
		return commsServerSession;
	}

	private void notifyListeners() {
		for (Object listener : listenerList.getListeners()) {
			((ICommsServerConnectionManagerListener) listener).connected();
		}
	}
}
