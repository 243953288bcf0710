/*
 * Adapts a comms server logical link to the UCL channel interface, so diagnostic services can be
 * looked up by name or semantic and run on that link. Lookups read two maps built from the
 * selected diagnostic layer, and variant identification can replace that layer and rebuild them.
 * The `state` field gates every operation: when OFFLINE, an operation first starts comms with a
 * one-shot listener that calls the operation again. Server answers arrive on comms server
 * listeners, and most of them hand the caller's callback to WorkUtilities.runLater. The channel
 * source deregisters the channel when comms stop or fail to start.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.execution.RuntimeResponse;
import com.bosch.gradex.ucl.domainloader.execution.RuntimeResult;
import com.bosch.pduapi.commsdevice.ChannelState;
import com.spx.commsserver.api.CommsServerSession;
import com.spx.commsserver.api.IComParam;
import com.spx.commsserver.api.ICommsServerResultListener;
import com.spx.commsserver.api.ICommsServerServiceResultListener;
import com.spx.commsserver.api.LogicalLinkState;
import com.spx.commsserver.api.exception.CommsDeviceException;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.exception.CommsServerValueException;
import com.spx.commsserver.api.result.CommsServerResult;
import com.spx.commsserver.core.parameter.ParameterException;
import com.spx.commsserver.core.utils.ValueUtilities;
import com.spx.commsserver.datamodel.odx.DiagLayer;
import com.spx.commsserver.datamodel.odx.DiagLayerWithComParamRefs;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.gradex.ucl.api.execution.IComChannel;
import com.spx.gradex.ucl.api.execution.IComParameterListener;
import com.spx.gradex.ucl.api.execution.IDiagService;
import com.spx.gradex.ucl.api.execution.IDiagServiceResultListener;
import com.spx.gradex.ucl.api.execution.IIdentifyAndSelectVariantListener;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.IResult;
import com.spx.gradex.ucl.api.execution.IStopCommunicationListener;
import com.spx.gradex.ucl.api.execution.ResponseState;
import com.spx.gradex.ucl.api.execution.ResultState;
import com.spx.gradex.ucl.api.execution.exception.UclAmbigiuosSemanticException;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.api.execution.flash.IFlashDataImporter;
import com.spx.gradex.ucl.api.execution.flash.IFlashSession;
import com.teradyne.ds.gradex.base.WorkUtilities;
import com.teradyne.ds.util.ApplicationLogger;
import com.teradyne.gradex.core.ExtensionPointUtils;
import com.teradyne.gradex.otx.diagcom.runtime.DiagComParameter;
import com.teradyne.gradex.otx.quantity.OtxQuantity;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class CommsServerComChannel implements IComChannel {

	/**
	 * Extension point coordinates read by getFlashSessions; only `importer` elements are
	 * considered, and each carries a `class` and an optional `priority`.
	 */
	private static final String EXT_POINT_NAMESPACE = "com.bosch.gradex.ucl.commsserver"; //$NON-NLS-1$
	private static final String EXT_POINT_NAME = "flashData"; //$NON-NLS-1$
	private static final String ELEMENT_IMPORTER = "importer"; //$NON-NLS-1$
	private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
	private static final String ATTR_PRIORITY = "priority"; //$NON-NLS-1$
	/**
	 * Used when the priority attribute is missing or not an integer: Integer.valueOf(null) and
	 * non-numeric text both throw NumberFormatException, which maps to this value.
	 */
	private static final int PRIORITY_DEFAULT = 0;

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerComChannel.class);

	/**
	 * Short name to service for the selected layer, rebuilt by setSelectedDiagLayer and read only
	 * inside synchronized methods.
	 */
	private final Map<String, Service> nameServiceMap = new HashMap<>();
	/**
	 * Semantic to every service of the selected layer that carries it, in layer order; lookups by
	 * semantic need exactly one entry.
	 */
	private final Map<String, List<Service>> semanticServiceMap = new HashMap<>();

	private final CommsServerQuantitySupport quantitySupport;
	private final LogicalLink logicalLink;
	private final CommsServerSession session;

	private DiagLayerWithComParamRefs selectedDiagLayer;
	protected final CommsServerComChannelSource channelSource;
	protected final ResultBuilder resultBuilder = new ResultBuilder();
	/**
	 * Starts OFFLINE and becomes ONLINE as soon as a start request is sent, before the server
	 * answers, so ONLINE means started or starting.
	 */
	protected ChannelState state = ChannelState.OFFLINE;
	/**
	 * True only when no layer was passed in and the caller asked for it, so an explicitly chosen
	 * layer is never replaced on start.
	 */
	protected final boolean autoIdentifyVariant;

	public CommsServerComChannel(LogicalLink logicalLink, DiagLayerWithComParamRefs selectedDiagLayer,
	        CommsServerComChannelSource channelSource, boolean autoIdentifyVariant,
	        CommsServerQuantitySupport quantitySupport, CommsServerSession session) {
		// Only the link and the channel source are checked; quantitySupport and session are stored
		// as given.
		if (logicalLink == null || channelSource == null) {
			throw new IllegalArgumentException("logicalLink and channelSource must be provided");
		}
		this.logicalLink = logicalLink;
		this.channelSource = channelSource;
		this.quantitySupport = quantitySupport;
		this.session = session;
		resultBuilder.setQuantitySupport(quantitySupport);

		// automatically identify variant only if no diag layer is given (see parameter selectedDiagLayer)
		this.autoIdentifyVariant = (selectedDiagLayer == null) && autoIdentifyVariant;

		// With no layer given, the link's own diagnostic layer is used. setSelectedDiagLayer is
		// final, so a subclass cannot override it while the constructor runs.
		if (selectedDiagLayer == null) {
			setSelectedDiagLayer(logicalLink.getDiagLayer());
		} else {
			setSelectedDiagLayer(selectedDiagLayer);
		}
	}

	@Override
	public synchronized IDiagService createServiceByName(String serviceName) throws UclMissingItemException {
		// Exact short-name match against the selected layer only; a name from another variant
		// raises UclMissingItemException naming the current variant.
		Service csService = nameServiceMap.get(serviceName);
		if (csService == null) {
			LOGGER.debug(new StringBuilder("Service ").append(serviceName)//$NON-NLS-1$
			        .append(" does not exist for variant ").append(getEcuVariantName()).toString()); //$NON-NLS-1$
			throw new UclMissingItemException(this,
			        new StringBuilder("Service ").append(serviceName) //$NON-NLS-1$
			                .append(" does not exist for variant ").append(getEcuVariantName()).toString()); //$NON-NLS-1$
		}
		return new CommsServerDiagService(this, csService);
	}

	@Override
	public synchronized IDiagService createServiceBySemantic(String serviceSemantic) throws UclAmbigiuosSemanticException {

		List<Service> semanticServices = semanticServiceMap.get(serviceSemantic);
		// An unknown semantic and a shared one both fail; for example, two services with the same
		// semantic give a list of size 2 and throw.
		if (semanticServices == null || semanticServices.size() != 1) {
			LOGGER.debug(new StringBuilder("None or more than one service exists for semantic=") //$NON-NLS-1$
			        .append(serviceSemantic).toString());
			throw new UclAmbigiuosSemanticException(this,
			        new StringBuilder("None or more than one service exists for semantic=") //$NON-NLS-1$
			                .append(serviceSemantic).toString());
		}

		// Each call wraps the service in a new CommsServerDiagService bound to this channel.
		return new CommsServerDiagService(this, semanticServices.get(0));
	}

	@Override
	public void stopCommunication(IStopCommunicationListener listener) {

		// When ONLINE, the channel closes only after the server answers, on success or error
		// alike. In any other state it closes at once.
		if (state == ChannelState.ONLINE) {
			channelSource.getCommsServer().stopComms(logicalLink, new StopCommsListener(listener), session);
		} else {
			setClosed(listener);
		}
	}

	/**
	 * Order matters: state becomes OFFLINE and the channel is deregistered before the listener
	 * hears stopped().
	 */
	private void setClosed(IStopCommunicationListener listener) {
		state = ChannelState.OFFLINE;
		channelSource.removeChannel(this);
		listener.stopped();
	}

	@Override
	public String getChannelId() {
		return logicalLink.getShortname();
	}

	@Override
	public String getEcuVariantName() {
		return selectedDiagLayer.getShortname();
	}

	@Override
	public synchronized List<IDiagService> getDiagServiceListBySemantic(String semantic) {
		// Never returns null: an unknown semantic yields an empty list, and every match gets a
		// fresh wrapper.
		List<IDiagService> result = new LinkedList<>();
		List<Service> csServices = semanticServiceMap.get(semantic);
		if (csServices != null) {
			for (Service csService : csServices) {
				result.add(new CommsServerDiagService(this, csService));
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Rebuilds both lookup maps from scratch, under this channel's monitor like the lookups. With
	 * duplicate short names the last service wins in nameServiceMap. Services sharing a semantic
	 * are kept in layer order.
	 */
	protected final synchronized void setSelectedDiagLayer(DiagLayerWithComParamRefs diaglayer) {
		selectedDiagLayer = diaglayer;

		nameServiceMap.clear();
		semanticServiceMap.clear();
		List<Service> services = diaglayer.getServices();
		if (services != null) {
			// Iterates a second getServices() call rather than the checked local list.
			for (Service service : diaglayer.getServices()) {

				nameServiceMap.put(service.getShortname(), service);

				List<Service> semanticServices = semanticServiceMap.get(service.getSemantic());
				if (semanticServices == null) {
					semanticServices = new LinkedList<>();
					semanticServiceMap.put(service.getSemantic(), semanticServices);
				}
				semanticServices.add(service);

			}
		}
	}

	@Override
	public void startComms(IDiagServiceResultListener listener) {
		// Whether a variant is identified after start follows the constructor's decision.
		startComms(listener, autoIdentifyVariant);
	}

	@Override
	public boolean startCommsBlocking() {
		StartCommsListenerBlocking listener = new StartCommsListenerBlocking();

		boolean commsStarted;
		try {
			// runModal blocks until startComms has run. The blocking listener's isSuccess then
			// decides the return value.
			WorkUtilities.getInstance().runModal(() -> startComms(listener));
			commsStarted = listener.isSuccess();
			// Start errors reset the state themselves. This covers a failure reported while the
			// state is still ONLINE, which with auto identification takes the channel offline and
			// deregisters it.
			if (!commsStarted && state == ChannelState.ONLINE && autoIdentifyVariant) {
				state = ChannelState.OFFLINE;
				channelSource.removeChannel(this);
			}
		} catch (InvocationTargetException | InterruptedException e) {
			LOGGER.error("UCL.CS.0014", "Failed to run start comms task", e);
			commsStarted = false;
		}
		return commsStarted;
	}

	protected void startComms(IDiagServiceResultListener listener, boolean identifyVariant) {

		// Only an OFFLINE channel sends a start request. A call while ONLINE does nothing, and its
		// listener is not called.
		if (state == ChannelState.OFFLINE) {
			// Set before the asynchronous request, so a second call made before the answer arrives
			// sends no second request.
			state = ChannelState.ONLINE;
			channelSource.getCommsServer().startComms(logicalLink,
			        new StartCommsResultListener(listener, identifyVariant), session);
		}
	}

	protected void onCommsStarted(IDiagServiceResultListener listener, CommsServerResult csResult,
	        boolean identifyVariant) {
		// With identification, the caller learns of the start only after a variant is selected,
		// through IdentifyOnStartListener, which delivers an empty RuntimeResult.
		if (identifyVariant) {
			identifyAndSelectVariant(new IdentifyOnStartListener(listener));
		} else {
			state = ChannelState.ONLINE;
			// The start result is built with a null service, since no diagnostic service was run.
			listener.newResult(resultBuilder.createResult(null, csResult));
		}
	}

	@Override
	public boolean isStarted() {
		if (state == ChannelState.ONLINE) {
			return true;
		} else {
			return false;
		}
	}

	public void executeService(CommsServerDiagService service, Map<String, Object> requestParameters,
	        IDiagServiceResultListener listener) {

		// When OFFLINE, comms are started and this method runs again once they report; the second
		// run finds ONLINE and sends the request.
		if (state == ChannelState.OFFLINE) {
			startComms(() -> executeService(service, requestParameters, listener), listener);
		} else {
			LOGGER.debug(String.format("Executing %s on %s. RequestParams=%s", service.getName(), //$NON-NLS-1$
			        selectedDiagLayer.getShortname(), requestParameters));

			channelSource.getCommsServer().executeService(logicalLink, service.getService(),
			        requestParameters, new ServiceResultListener(service, listener, resultBuilder), session);
		}
	}

	public void executeHexService(byte[] serviceDef, IDiagServiceResultListener listener) {
		if (state == ChannelState.OFFLINE) {
			startComms(() -> executeHexService(serviceDef, listener), listener);
		} else {
			// Raw bytes go out without a service, so ServiceResultListener gets null, and error
			// results carry no channel identifier.
			channelSource.getCommsServer().executeRaw(logicalLink, serviceDef,
			        new ServiceResultListener(null, listener, resultBuilder), session);
		}
	}

	/**
	 * Wraps the retry in StartCommsListener, which runs it at most once; start errors reach the
	 * caller's listener instead.
	 */
	private void startComms(Runnable nextTask, IDiagServiceResultListener listener) {
		startComms(new StartCommsListener(nextTask, listener));
		// The active layer is pushed to the link state right after the start request so the server
		// uses the selected variant; a failure here is only logged.
		if (selectedDiagLayer != null) {
			try {
				LogicalLinkState linkState = session.getLogicalLinkState(logicalLink.getShortname());
				linkState.setActiveDiagLayer(selectedDiagLayer);
			} catch (CommsServerException e) {
				LOGGER.error("UCL.CS.0024", String //$NON-NLS-1$
				        .format("Failed to get LogicalLinkState for %s", //$NON-NLS-1$
				                logicalLink.getShortname()));
			}
		}
	}

	/**
	 * Gets the QuantitySupport for this com-channel
	 * 
	 * @return Returns the QuantitySupport
	 */
	protected CommsServerQuantitySupport getQuantitySupport() {
		return quantitySupport;
	}

	@Override
	public Object getComplexComParameter(String comParameterName) throws UclMissingItemException {
		return new DiagComParameter(null, getSimpleOrComplexComParameter(comParameterName));
	}

	/**
	 * Reads the current value, so an OFFLINE channel is first started with the blocking start; if
	 * that fails, UclMissingItemException is thrown before the server is asked.
	 */
	private IParameter getSimpleOrComplexComParameter(String comParameterName) throws UclMissingItemException {
		try {
			if (state == ChannelState.OFFLINE && !startCommsBlocking()) {
				throw new UclMissingItemException(logicalLink, "Failed to start communication on logical link");
			}

			IComParam comParam = channelSource.getCommsServer().getComParameterValue(logicalLink, comParameterName,
			        session);

			// No parent is passed, so the result is a top-level parameter.
			return resultBuilder.createParameter(comParam, null);
		} catch (CommsServerException e) {
			throw new UclMissingItemException(logicalLink, "Failed to get com parameter value", e);
		}
	}

	@Override
	public Object getDefaultComplexComParameter(String comParameterName) throws UclMissingItemException {
		return new DiagComParameter(null, getDefaultSimpleOrComplexComParameter(comParameterName));
	}

	@Override
	public List<IFlashSession> getFlashSessions() {
		// Uses the importer element with the highest priority and asks it for the selected
		// variant's flash sessions; if creating it fails, this is logged and an empty list is
		// returned.
		IConfigurationElement[] elements = ExtensionPointUtils.getConfigurationElements(EXT_POINT_NAMESPACE,
		        EXT_POINT_NAME);

		IConfigurationElement element = getImporterElement(elements);

		if (element != null) {
			try {
				IFlashDataImporter importer = (IFlashDataImporter) element.createExecutableExtension(ATTR_CLASS);
				return importer.getFlashSessions(getEcuVariantName());
			} catch (CoreException e) {
				LOGGER.error("UCL.CS.0007", "Error creating flash data importer", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return Collections.emptyList();
	}

	private IConfigurationElement getImporterElement(IConfigurationElement[] elements) {
		// Starting at -1 lets priority 0, including the default, win, while a negative priority
		// such as -5 is never chosen. For priorities 3, "x" (becomes 0) and 3, the first 3 is kept
		// because the test is strictly greater.
		int maxPriority = -1;
		IConfigurationElement importerElement = null;

		for (IConfigurationElement element : elements) {
			if (element.getName().equals(ELEMENT_IMPORTER)) {
				int priority;
				try {
					priority = Integer.valueOf(element.getAttribute(ATTR_PRIORITY));
				} catch (NumberFormatException e) {
					priority = PRIORITY_DEFAULT;
				}
				if (priority > maxPriority) {
					importerElement = element;
					maxPriority = priority;
				}
			}
		}

		return importerElement;
	}

	@Override
	public void identifyAndSelectVariant(IIdentifyAndSelectVariantListener listener) {
		// OFFLINE: comms are started, and identification runs once they report. Otherwise the
		// server is asked to identify directly.
		if (state == ChannelState.OFFLINE) {
			startComms(new IdentifyVariantDiagServicesListener(listener));
		} else {
			channelSource.getCommsServer().identifyVariant(logicalLink,
			        new IdentifyVariantCommsServerResultListener(listener), session);
		}
	}

	public LogicalLink getLogicalLink() {
		return logicalLink;
	}

	public boolean getAutoIdentifyVariant() {
		return autoIdentifyVariant;
	}

	@Override
	public IParameter getComParameter(String comParameterName) throws UclMissingItemException {
		return getSimpleOrComplexComParameter(comParameterName);
	}

	@Override
	public void setComParameter(String comParameterName, Object value, IComParameterListener listener) {
		try {
			// When OFFLINE, the update runs again after comms start; start errors reach the caller
			// through UpdateComParameterStartComListener.
			if (state == ChannelState.OFFLINE) {
				startComms(() -> setComParameter(comParameterName, value, listener),
				        new UpdateComParameterStartComListener(listener));
			} else {
				LOGGER.debug(String.format("Updating %s on %s", comParameterName, //$NON-NLS-1$
				        selectedDiagLayer.getShortname()));
				// The default value is fetched as the object to modify, not the current one, and
				// its physical value is then overwritten.
				IComParam comParam = channelSource.getCommsServer().getDefaultComParameterValue(logicalLink,
				        comParameterName, session);

				// An OtxQuantity's display value is narrowed to match an INTEGER or FLOAT
				// parameter with longValue or doubleValue. For other types the quantity object
				// itself is set.
				if (value instanceof OtxQuantity) {
					switch (comParam.getType()) {
						case INTEGER:
							comParam.setPhysicalValue(((OtxQuantity) value).getDisplayValue()
							        .longValue());
							break;
						case FLOAT:
							comParam.setPhysicalValue(((OtxQuantity) value).getDisplayValue()
							        .doubleValue());
							break;
						default:
							comParam.setPhysicalValue(value);
							break;
					}
				} else if (value instanceof byte[]) {
					// Byte arrays pass through ValueUtilities.normalise before being set. Any
					// other value is set unchanged.
					Object normalisedValue = ValueUtilities.normalise(value);
					comParam.setPhysicalValue(normalisedValue);
				} else {
					comParam.setPhysicalValue(value);
				}

				channelSource.getCommsServer().updateComParameter(logicalLink, comParam, session,
				        new UpdateComParameterResultListener(listener));
			}

		} catch (CommsServerException e) {
			listener.comParameterException(ExceptionMapper.getInstance().getMappedException(e));
		}
	}

	@Override
	public IParameter getDefaultComParameter(String comParameterName) throws UclMissingItemException {
		return getDefaultSimpleOrComplexComParameter(comParameterName);
	}

	/**
	 * Unlike the current-value read, no comms start is attempted here; server errors become
	 * UclMissingItemException carrying the server's message.
	 */
	private IParameter getDefaultSimpleOrComplexComParameter(String comParameterName) throws UclMissingItemException {
		try {
			IComParam comParam = channelSource.getCommsServer().getDefaultComParameterValue(logicalLink,
			        comParameterName, session);

			return resultBuilder.createParameter(comParam, null);
		} catch (CommsServerException e) {
			LOGGER.debug("Problem getting the default value of a com parameter on the given logical link.", e);
			throw new UclMissingItemException(logicalLink, e.getMessage(), e);
		}
	}

	@Override
	public void setComplexComParameter(IParameter parameter, IComParameterListener listener) {
		try {
			if (state == ChannelState.OFFLINE) {
				startComms(() -> setComplexComParameter(parameter, listener),
				        new UpdateComParameterStartComListener(listener));
			} else {
				LOGGER.debug(String.format("Updating %s on %s", parameter.getName(), selectedDiagLayer.getShortname())); //$NON-NLS-1$
				// Starts from the current value rather than the default, unlike setComParameter,
				// then copies the parameter tree onto it.
				IComParam comParam = channelSource.getCommsServer().getComParameterValue(logicalLink,
				        parameter.getName(), session);

				setParameterValue(comParam, parameter);

				channelSource.getCommsServer().updateComParameter(logicalLink, comParam, session,
				        new UpdateComParameterResultListener(listener));
			}
		} catch (CommsServerException e) {
			listener.comParameterException(ExceptionMapper.getInstance().getMappedException(e));
		} catch (UclMissingItemException e) {
			listener.comParameterException(e);
		}
	}

	/**
	 * Recurses over the server's parameter tree: each complex node looks up its children by short
	 * name in the given parameter, and each leaf takes that parameter's value.
	 */
	private void setParameterValue(IComParam comParam, IParameter parameter)
	        throws CommsServerException, UclMissingItemException {
		if (comParam.isComplex()) {
			for (IComParam childParam : comParam.getParameters()) {
				IParameter param = parameter.getParameterByName(childParam.getShortname());
				setParameterValue(childParam, param);
			}
		} else {
			comParam.setPhysicalValue(parameter.getValue());
		}
	}

	public DiagLayer getSelectedDiagLayer() {
		return selectedDiagLayer;
	}

	public String getState(String id) {
		return channelSource.getComChannelState(id);
	}

	@Override
	public synchronized List<String> getDiagServiceNamesList() {
		List<String> list = new LinkedList<>();
		list.addAll(nameServiceMap.keySet());
		return list;
	}

	/**
	 * Both outcomes close the channel, so a failed stop still leaves it OFFLINE and deregistered.
	 */
	private class StopCommsListener implements ICommsServerResultListener {
		private final IStopCommunicationListener listener;

		private StopCommsListener(IStopCommunicationListener listener) {
			this.listener = listener;
		}

		@Override
		public void result(CommsServerResult result) {
			WorkUtilities.runLater(() -> setClosed(listener));
		}

		@Override
		public void error(CommsServerException e) {
			WorkUtilities.runLater(() -> setClosed(listener));
		}
	}

	/**
	 * Bridges the server's start answer to onCommsStarted on the runLater path.
	 */
	private class StartCommsResultListener implements ICommsServerResultListener {

		private final IDiagServiceResultListener listener;
		private final boolean identifyVariant;

		private StartCommsResultListener(IDiagServiceResultListener listener, boolean identifyVariant) {
			this.listener = listener;
			this.identifyVariant = identifyVariant;
		}

		@Override
		public void result(CommsServerResult csResult) {
			WorkUtilities.runLater(() -> {
				LOGGER.debug(String.format("Comms with %s started", //$NON-NLS-1$
				        logicalLink.getShortname()));
				onCommsStarted(listener, csResult, identifyVariant);
			});
		}

		@Override
		public void error(CommsServerException error) {

			LOGGER.error("UCL.CS.0006", //$NON-NLS-1$
			        String.format("Unable to start comms with %s: %s", //$NON-NLS-1$
			                logicalLink.getShortname(), error.getMessage()));
			// State reset and deregistration happen at once on the callback thread; only the
			// listener notification is deferred.
			state = ChannelState.OFFLINE;
			channelSource.removeChannel(CommsServerComChannel.this);
			WorkUtilities.runLater(
			        () -> listener.resultException(ExceptionMapper.getInstance().getMappedException(error)));
		}

	}

	/**
	 * The semaphore has one permit and tryAcquire never blocks, so whichever of newResult or
	 * finished comes first runs the task, and later calls do nothing.
	 */
	private static class StartCommsListener implements IDiagServiceResultListener {
		private final Runnable nextTask;
		private final IDiagServiceResultListener listener;
		private final Semaphore semaphore = new Semaphore(1);

		public StartCommsListener(Runnable nextTask, IDiagServiceResultListener listener) {
			this.nextTask = nextTask;
			this.listener = listener;
		}

		@Override
		public void newResult(IResult result) {
			runTask();
		}

		@Override
		public void finished() {
			runTask();
		}

		private void runTask() {
			if (semaphore.tryAcquire()) {
				nextTask.run();
			}
		}

		@Override
		public void resultException(UclExecutionException e) {
			WorkUtilities.runLater(() -> listener.resultException(e));
		}
	}

	/**
	 * Value and parameter exceptions reach the listener as exceptions; other server errors become
	 * an error result passed to newResult.
	 */
	private static class ServiceResultListener implements ICommsServerServiceResultListener {

		private final CommsServerDiagService service;
		private final IDiagServiceResultListener listener;
		private final ResultBuilder resultBuilder;

		public ServiceResultListener(CommsServerDiagService service, IDiagServiceResultListener listener,
		        ResultBuilder resultBuilder) {
			this.service = service;
			this.listener = listener;
			this.resultBuilder = resultBuilder;
		}

		@Override
		public void result(CommsServerResult result) {
			WorkUtilities.runLater(() -> listener.newResult(resultBuilder.createResult(service, result)));
		}

		@Override
		public void error(CommsServerException error) {
			WorkUtilities.runLater(() -> {
				if (error instanceof CommsServerValueException || error instanceof ParameterException) {
					listener.resultException(ExceptionMapper.getInstance().getMappedException(error));
				} else {
					sendErrorResult(error);
				}
			});
		}

		@Override
		public void finished() {
			WorkUtilities.runLater(listener::finished);
		}

		/**
		 * Builds one response named "error". A CommsDeviceException cause marks it FAILED and
		 * ALL_FAILED; any other cause marks it INVALID and ALL_INVALID.
		 */
		private void sendErrorResult(CommsServerException error) {
			RuntimeResult result = new RuntimeResult();
			RuntimeResponse response = new RuntimeResponse();
			result.addResponse(response);
			response.setDiagService(service);
			response.setResponseName("error");
			if (service != null) {
				response.setComChannelIdentifier(service.getComChannel().getChannelId());
			}

			LOGGER.error("UCL.CS.0013", error);

			Throwable cause = error.getCause();
			if (cause instanceof CommsDeviceException) {
				result.setResultState(ResultState.ALL_FAILED);
				response.setResponseState(ResponseState.FAILED);
			} else {
				result.setResultState(ResultState.ALL_INVALID);
				response.setResponseState(ResponseState.INVALID);
			}
			listener.newResult(result);
		}
	}

	/**
	 * Starts identification at most once after comms report, by the same one-permit semaphore
	 * scheme as StartCommsListener.
	 */
	private final class IdentifyVariantDiagServicesListener implements IDiagServiceResultListener {

		private final IIdentifyAndSelectVariantListener listener;
		private final Semaphore semaphore = new Semaphore(1);

		public IdentifyVariantDiagServicesListener(IIdentifyAndSelectVariantListener listener) {
			this.listener = listener;
		}

		@Override
		public void newResult(IResult result) {
			startIdentification();
		}

		@Override
		public void finished() {
			startIdentification();
		}

		private void startIdentification() {
			if (semaphore.tryAcquire()) {
				// ONLINE makes identifyAndSelectVariant take the direct branch instead of starting
				// comms again.
				state = ChannelState.ONLINE;
				identifyAndSelectVariant(listener);
			}
		}

		@Override
		public void resultException(UclExecutionException e) {
			// A start failure sets the state back to OFFLINE before the caller hears of it.
			state = ChannelState.OFFLINE;
			WorkUtilities.runLater(() -> listener.resultException(e));
		}

	}

	private final class IdentifyVariantCommsServerResultListener implements ICommsServerResultListener {

		private final IIdentifyAndSelectVariantListener listener;

		private IdentifyVariantCommsServerResultListener(IIdentifyAndSelectVariantListener listener) {
			this.listener = listener;
		}

		@Override
		public void result(CommsServerResult result) {
			try {
				// Reads the variant the server chose from the link state; the maps are rebuilt
				// only when it differs from the current layer. A read failure is logged, and the
				// listener still hears selected().
				DiagLayerWithComParamRefs newSelectedDiagLayer = session
				        .getLogicalLinkState(logicalLink.getShortname()).getActiveDiagLayer();
				if (!newSelectedDiagLayer.equals(selectedDiagLayer)) {
					setSelectedDiagLayer(newSelectedDiagLayer);
				}
			} catch (CommsServerException e) {
				LOGGER.error("UCL.CS.0023", "Failed to run start comms task", e); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// An ISyncExecListener is called on the current thread; any other listener is called
			// through runLater.
			if (listener instanceof ISyncExecListener) {
				listener.selected();
			} else {
				WorkUtilities.runLater(listener::selected);
			}
		}

		@Override
		public void error(CommsServerException error) {
			if (listener instanceof ISyncExecListener) {
				listener.resultException(ExceptionMapper.getInstance().getMappedException(error));
			} else {
				WorkUtilities.runLater(() -> notifyExceptionToListenerAndRemoveChannelIfNeeded(error));
			}
		}

		/**
		 * With auto identification, an identification error on an ONLINE channel also takes it
		 * offline. Deregistration is deferred by one more runLater.
		 */
		private void notifyExceptionToListenerAndRemoveChannelIfNeeded(CommsServerException exception) {
			listener.resultException(ExceptionMapper.getInstance().getMappedException(exception));
			if (state == ChannelState.ONLINE && autoIdentifyVariant) {
				state = ChannelState.OFFLINE;
				WorkUtilities.runLater(() -> channelSource.removeChannel(CommsServerComChannel.this));
			}
		}

	}

	/**
	 * Turns the identification outcome into the start listener's terms: a selected variant becomes
	 * an empty RuntimeResult, and errors pass through.
	 */
	private class IdentifyOnStartListener implements IIdentifyAndSelectVariantListener {
		private final IDiagServiceResultListener listener;

		private IdentifyOnStartListener(IDiagServiceResultListener listener) {
			this.listener = listener;
		}

		@Override
		public void resultException(UclExecutionException e) {
			WorkUtilities.runLater(() -> listener.resultException(e));
		}

		@Override
		public void selected() {
			WorkUtilities.runLater(() -> listener.newResult(new RuntimeResult()));
		}
	}
}
