/*
 * Walks a comms server channel through its whole life on one ECU and prints each answer: it
 * connects the registered connection manager, creates and starts a channel from the "cs" channel
 * source, identifies the variant, runs services, raw requests and com parameter changes, queries
 * VCIs, then stops communication and forces a lost connection. Every asynchronous call is paired
 * with a fresh Waiter whose latch a callback releases, so the next step only begins once the
 * previous one answered or 20 seconds passed. The Listener's own latch is the only state kept
 * across the run, and it is awaited at the very end.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.quantity.service.Quantities;
import com.bosch.gradex.quantity.service.QuantityException;
import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManager;
import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManagerListener;
import com.bosch.gradex.ucl.commsserver.execution.CommsServerComChannel;
import com.bosch.gradex.ucl.commsserver.execution.CommsServerRuntimeParameter;
import com.bosch.gradex.ucl.commsserver.execution.CommsServerUtilities;
import com.spx.commsserver.api.CommsLostListener;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.execution.IComChannel;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.api.execution.IComParameterListener;
import com.spx.gradex.ucl.api.execution.IDiagService;
import com.spx.gradex.ucl.api.execution.IDiagServiceResultListener;
import com.spx.gradex.ucl.api.execution.IIdentifyAndSelectVariantListener;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.IRequest;
import com.spx.gradex.ucl.api.execution.IResponse;
import com.spx.gradex.ucl.api.execution.IResult;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.flash.IFlashSession;
import com.spx.gradex.ucl.core.ComChannelFactory;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.ds.quantity.QuantityOptions;
import com.teradyne.ds.quantity.QuantitySupport;
import com.teradyne.ds.quantity.UnitType;
import com.teradyne.gradex.otx.diagcom.runtime.DiagComParameter;
import com.teradyne.gradex.otx.quantity.OtxQuantity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Jobs 13 to 24: the execution side of the comms server plug-in on the ECU given by {@code example.cs.ecu}, the
 * services {@code example.cs.service} with request values {@code example.cs.param.<parameter path>} (a number with
 * a unit, such as {@code 10 m/s}, is given as a quantity), the raw requests {@code example.cs.raw} (hex), the com
 * parameter {@code example.cs.comParam} set to {@code example.cs.comParamValue}, the complex com parameter
 * {@code example.cs.complexComParam} with the child {@code example.cs.complexComParamValue} ({@code child=value}) set,
 * the semantic {@code example.cs.semantic} and the request value of the wrong type {@code example.cs.wrongType}
 * ({@code parameter=value}, sent with the first service). The VCIs come from the D-PDU API settings
 * ({@code pduapi.*}) and the ECU's answers from the simulated ECU's settings ({@code simulatedEcu.*}); at the end the
 * default VCI is taken out of {@code pduapi.vcis}, as a pulled cable, and put back.
 */
final class CommsServerExecutionExample {

  /**
   * Prefix of every printed line, so this section's output can be told apart from the other
   * sections' prefixes.
   */
  private static final String P = "[cs-exec] ";
  /**
   * Upper bound for every latch wait in this class; a timeout prints a note and the run carries on
   * instead of failing.
   */
  private static final long WAIT_SECONDS = 20;

  private CommsServerExecutionExample() {
  }

  /**
   * Returns before touching any service when no ECU is given, so an unconfigured launch skips the
   * whole section quietly.
   */
  static void run(BundleContext context) throws Exception {
    String ecu = ExampleActivator.setting("example.cs.ecu", "");
    if (ecu.isEmpty()) {
      System.out.println(P + "no ECU given (example.cs.ecu)");
      return;
    }
    // job 13: the connection manager registered by the activator, its listeners told
    ServiceReference<ICommsServerConnectionManager> reference =
        context.getServiceReference(ICommsServerConnectionManager.class);
    ICommsServerConnectionManager manager = context.getService(reference);
    // The listener is added before connect() so that a notification sent while connecting is
    // already heard.
    Listener listener = new Listener();
    manager.addListener(listener);
    try {
      manager.connect();
    } catch (CommsServerException e) {
      System.out.println(P + "connect failed: " + e.getMessage());
      // A failed connect ends only this section; the listener stays registered with the manager.
      return;
    }
    System.out.println(P + "connected: " + manager.isConnected());

    // job 14: channel name check and channel creation (VCI node lock checked)
    IComChannelSource source = ComChannelFactory.getComChannelSource("cs");
    System.out.println(P + "channel name " + ecu + " valid: " + source.isValidChannelName(ecu) + ", NO_SUCH_ECU valid: "
        + source.isValidChannelName("NO_SUCH_ECU"));
    // The channel is created once and reused by every later step, including the restart attempt
    // after the VCI is pulled.
    IComChannel channel = source.createComChannel(ecu, null, false);
    System.out.println(P + "channel " + channel.getChannelId() + " created, variant " + channel.getEcuVariantName()
        + ", started: " + channel.isStarted());

    // job 15: start communication
    System.out.println(P + "start communication: " + channel.startCommsBlocking() + ", state "
        + source.getComChannelState(ecu));

    // job 16: identify and select the variant
    Waiter identified = new Waiter();
    // Asynchronous: the Waiter is released by selected() or resultException(); after a timeout the
    // exception is still null, so the line below prints whatever variant name the channel holds.
    channel.identifyAndSelectVariant(identified);
    identified.await();
    System.out.println(P + "identified variant: " + (identified.exception == null ? channel.getEcuVariantName()
        : "failed: " + identified.exception.getMessage()));

    // job 17: services by semantic and name
    String semantic = ExampleActivator.setting("example.cs.semantic", "");
    List<String> bySemantic = new ArrayList<>();
    for (IDiagService service : channel.getDiagServiceListBySemantic(semantic)) {
      bySemantic.add(service.getName());
    }
    // Sorted so the printed lists keep the same order from run to run.
    Collections.sort(bySemantic);
    System.out.println(P + "services with semantic " + semantic + ": " + bySemantic);
    List<String> names = new ArrayList<>(channel.getDiagServiceNamesList());
    Collections.sort(names);
    System.out.println(P + "service names: " + names);
    try {
      // Expected to throw; if it returns normally nothing is printed for this check.
      channel.createServiceByName("NO_SUCH_SERVICE");
    } catch (UclExecutionException e) {
      System.out.println(P + "missing service reported: " + e.getClass().getSimpleName() + ": " + e.getMessage());
    }

    // jobs 18 to 20: request, request PDU, execution and result
    String[] serviceNames = ExampleActivator.setting("example.cs.service", "").split(",");
    for (String serviceName : serviceNames) {
      if (!serviceName.isEmpty()) {
        IDiagService service = channel.createServiceByName(serviceName);
        IRequest request = service.getRequest();
        // The empty path makes top-level parameter names the keys, e.g. example.cs.param.Speed;
        // children follow as Speed.Unit and so on.
        setValues(request.getParametersAsList(), "");
        System.out.println(P + "request of " + serviceName + ": " + describe(request.getParametersAsList()));
        // Read after the values are set, so the printed PDU reflects them.
        System.out.println(P + "request PDU: " + hex(source.getRequestPdu(request)));
        Waiter executed = new Waiter();
        service.executeService(false, executed);
        executed.await();
        print("result of " + serviceName, executed);
      }
    }
    // The wrong-type value is only tried when at least one service is named, and always on a newly
    // created instance of the first one.
    if (!serviceNames[0].isEmpty()) {
      String wrongType = ExampleActivator.setting("example.cs.wrongType", "");
      // Split at the first '=', so the value may itself contain '=': "Ctrl.Mode=a=b" gives the
      // path "Ctrl.Mode" and the value "a=b".
      if (wrongType.contains("=")) {
        IDiagService wrong = channel.createServiceByName(serviceNames[0]);
        setValues(wrong.getRequest().getParametersAsList(), "");
        IParameter wrongParameter = find(wrong.getRequest().getParametersAsList(),
            wrongType.substring(0, wrongType.indexOf('=')), "");
        if (wrongParameter == null) {
          throw new IllegalArgumentException("No request parameter " + wrongType);
        }
        // Set as the raw string, bypassing value(), so the text reaches the service without
        // conversion to the parameter's type.
        wrongParameter.setValue(wrongType.substring(wrongType.indexOf('=') + 1));
        Waiter failed = new Waiter();
        wrong.executeService(false, failed);
        failed.await();
        print("wrong type value " + wrongType, failed);
      }
    }
    // Whitespace is stripped before hex parsing, so "22 F1 90" becomes the three bytes 0x22, 0xF1,
    // 0x90; text HexFormat rejects throws IllegalArgumentException, which is not caught here and
    // ends the section in runAndStop.
    for (String raw : ExampleActivator.setting("example.cs.raw", "").split(",")) {
      // Only a CommsServerComChannel offers executeHexService; for any other channel type the raw
      // requests are skipped without a message.
      if (!raw.isEmpty() && channel instanceof CommsServerComChannel) {
        Waiter executed = new Waiter();
        ((CommsServerComChannel) channel).executeHexService(HexFormat.of().parseHex(raw.replaceAll("\\s", "")),
            executed);
        executed.await();
        print("raw request " + raw, executed);
      }
    }

    // job 21: com parameters
    String comParam = ExampleActivator.setting("example.cs.comParam", "");
    if (!comParam.isEmpty()) {
      try {
        // The current value is printed first, so the output shows before, after and default side
        // by side.
        System.out.println(P + "com parameter " + comParam + ": " + channel.getComParameter(comParam).getValue());
        Waiter updated = new Waiter();
        channel.setComParameter(comParam, ExampleActivator.setting("example.cs.comParamValue", ""), updated);
        updated.await();
        System.out.println(P + "com parameter " + comParam + " set: " + (updated.exception == null
            ? channel.getComParameter(comParam).getValue() : "failed: " + updated.exception.getMessage())
            + ", default " + channel.getDefaultComParameter(comParam).getValue());
      } catch (UclExecutionException e) {
        // Any UclExecutionException from reading or setting the value ends only this com parameter
        // step.
        System.out.println(P + "com parameter " + comParam + " failed: " + e.getMessage());
      }
    }
    String complex = ExampleActivator.setting("example.cs.complexComParam", "");
    String child = ExampleActivator.setting("example.cs.complexComParamValue", "");
    // Needs both settings, and the child setting in child=value form, split at its first '='.
    if (!complex.isEmpty() && child.contains("=")) {
      try {
        IParameter value = ((DiagComParameter) channel.getComplexComParameter(complex)).getParameter();
        System.out.println(P + "complex com parameter " + complex + ": " + describe(List.of(value)));
        // The child is changed in place on the tree just read, and the whole tree is then handed
        // back in one call.
        value.getParameterByName(child.substring(0, child.indexOf('='))).setValue(
            child.substring(child.indexOf('=') + 1));
        Waiter updated = new Waiter();
        channel.setComplexComParameter(value, updated);
        updated.await();
        System.out.println(P + "complex com parameter " + complex + " set " + child + ": " + (updated.exception == null
            ? describe(List.of(((DiagComParameter) channel.getComplexComParameter(complex)).getParameter()))
            : "failed: " + updated.exception.getMessage()) + ", default "
            + describe(List.of(((DiagComParameter) channel.getDefaultComplexComParameter(complex)).getParameter())));
      } catch (UclExecutionException e) {
        System.out.println(P + "complex com parameter " + complex + " failed: " + e.getMessage());
      }
    }

    // job 22: VCIs, IOCTL, DoIP
    System.out.println(P + "VCIs: " + source.getVcis(-1) + ", default " + source.getDefaultVciName());
    for (String vciName : source.getVcis(-1)) {
      IVci vci = source.getVci(vciName);
      // A VCI the source cannot return prints as unavailable; the TreeMap orders its properties by
      // key.
      System.out.println(P + "VCI " + vciName + " properties: "
          + (vci == null ? "unavailable" : new TreeMap<>(vci.getProperties())));
    }
    System.out.println(P + "hosted implementations: " + CommsServerUtilities.getHostedImplementations());
    try {
      // Sends an empty input buffer; hex() prints "none" when the IOCTL returns null.
      System.out.println(P + "IOCTL PDU_IOCTL_READ_VBATT: " + hex(source.vciIoCtl("PDU_IOCTL_READ_VBATT",
          new byte[0])));
    } catch (UclExecutionException e) {
      System.out.println(P + "IOCTL failed: " + e.getMessage());
    }
    IVci defaultVci = source.getVci(source.getDefaultVciName());
    // The DoIP and Ethernet steps are skipped when the default VCI cannot be obtained.
    if (defaultVci != null) {
      System.out.println(P + "DoIP interfaces of " + defaultVci.getName() + ": "
          + source.detectInterfaces(defaultVci, Map.of()));
      try {
        source.activateEthernet(defaultVci);
        System.out.println(P + "Ethernet activated on " + defaultVci.getName());
      } catch (UclExecutionException e) {
        System.out.println(P + "Ethernet activation failed: " + e.getMessage());
      }
    }

    // jobs 15 and 23: channel state and flash sessions
    System.out.println(P + "channel state: " + source.getComChannelState(ecu));
    List<String> sessions = new ArrayList<>();
    for (IFlashSession session : channel.getFlashSessions()) {
      sessions.add(session.getName());
    }
    System.out.println(P + "flash sessions of " + channel.getEcuVariantName() + ": " + sessions);

    // One-shot latch released by the stop callback; the await result is ignored, so a timeout is
    // not reported and the state printed next may still show a running channel.
    CountDownLatch stopped = new CountDownLatch(1);
    channel.stopCommunication(stopped::countDown);
    stopped.await(WAIT_SECONDS, TimeUnit.SECONDS);
    System.out.println(P + "communication stopped, started: " + channel.isStarted() + ", state "
        + source.getComChannelState(ecu));

    // job 13: lost comms, the default VCI taken out of the D-PDU API's list as a pulled cable; put back after
    String vcis = PropertyManager.getProperty("pduapi.vcis", "");
    String pulled = source.getDefaultVciName();
    // Each entry's VCI name is the text before its first ':', trimmed; with "A:x,B:y" and B
    // pulled, the property becomes "A:x".
    PropertyManager.put("pduapi.vcis", Arrays.stream(vcis.split(","))
        .filter(entry -> !entry.split(":")[0].trim().equals(pulled)).collect(Collectors.joining(",")));
    // Starting again after the removal is what should make the manager report lost comms to the
    // Listener.
    System.out.println(P + "VCI " + pulled + " pulled, start communication: " + channel.startCommsBlocking());
    if (!listener.lost.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
      System.out.println(P + "no lost comms heard within " + WAIT_SECONDS + " s");
    }
    System.out.println(P + "connected after the loss: " + manager.isConnected());
    // Puts the saved VCI list back for the sections that follow.
    PropertyManager.put("pduapi.vcis", vcis);
  }

  /** The connection manager's listener: prints what it hears. */
  private static final class Listener implements ICommsServerConnectionManagerListener, CommsLostListener {

    /**
     * Released by the first lostComms() call; later calls change nothing, and run() waits on it
     * after pulling the VCI.
     */
    private final CountDownLatch lost = new CountDownLatch(1);

    @Override
    public void connected() {
      System.out.println(P + "listener: connected");
    }

    @Override
    public void disconnected() {
      System.out.println(P + "listener: disconnected");
    }

    @Override
    public void lostComms() {
      System.out.println(P + "listener: lost comms");
      lost.countDown();
    }
  }

  /** Sets each parameter that has a setting; a number followed by a unit is given as a quantity. */
  private static void setValues(List<IParameter> parameters, String path) throws UclExecutionException {
    // Depth-first: a parameter is set before its children are visited, and every child is visited
    // whether or not the parent had a setting.
    for (IParameter parameter : parameters) {
      String name = path + parameter.getName();
      // The null default marks an unset parameter, which is left untouched.
      String text = ExampleActivator.setting("example.cs.param." + name, null);
      if (text != null) {
        parameter.setValue(value(parameter, text.trim()));
      }
      setValues(parameter.getParametersAsList(), name + ".");
    }
  }

  /**
   * A space after the first character makes the text a quantity: "10 m/s" gives the unit "m/s" and
   * the number 10.0; an unknown unit or bad number returns the text itself without trying the data
   * type. Otherwise INTEGER text becomes a Long and FLOAT text a Double ("42" gives 42L, but "4.2"
   * on INTEGER stays text); other types, unparsable text and parameters that are not
   * CommsServerRuntimeParameter get the string.
   */
  private static Object value(IParameter parameter, String text) {
    int space = text.indexOf(' ');
    if (space > 0) {
      try {
        UnitType unit = Quantities.get(text.substring(space + 1).trim());
        double number = Double.parseDouble(text.substring(0, space));
        return new OtxQuantity(QuantitySupport.createQuantity(unit, number, number, number,
            QuantityOptions.getDefaultQuantityPrecision(), QuantityOptions.getCreateQuantityOption(), false));
      } catch (QuantityException | NumberFormatException e) {
        return text;
      }
    }
    UclDataTypes type = parameter instanceof CommsServerRuntimeParameter
        ? ((CommsServerRuntimeParameter) parameter).getDataType() : null;
    try {
      if (type == UclDataTypes.INTEGER) {
        return Long.valueOf(text);
      } else if (type == UclDataTypes.FLOAT) {
        return Double.valueOf(text);
      }
    } catch (NumberFormatException e) {
      // passed on as text
    }
    return text;
  }

  /**
   * Depth-first search on dotted paths; a parent is checked before its children and the first
   * match in list order wins, with null when nothing matches.
   */
  private static IParameter find(List<IParameter> parameters, String wanted, String path) {
    for (IParameter parameter : parameters) {
      String name = path + parameter.getName();
      if (name.equals(wanted)) {
        return parameter;
      }
      IParameter child = find(parameter.getParametersAsList(), wanted, name + ".");
      if (child != null) {
        return child;
      }
    }
    return null;
  }

  /**
   * A reported exception is printed first, followed by any results gathered before it, so both can
   * appear for one call.
   */
  private static void print(String what, Waiter waiter) {
    if (waiter.exception != null) {
      System.out.println(P + what + ": reported " + waiter.exception.getClass().getSimpleName() + ": "
          + waiter.exception.getMessage());
    }
    for (IResult result : waiter.results) {
      System.out.println(P + what + ": " + result.getResultState());
      for (IResponse response : result.getResponses()) {
        System.out.println(P + "  response " + response.getResponseName() + " " + response.getResponseState()
            + " from " + response.getComChannelIdentifier() + ", PDU " + hex(response.getPdu()) + ": "
            + describe(response.getParametersAsList()));
      }
    }
  }

  /**
   * Leaves print as name=value and structures as the name followed by their children's list, e.g.
   * [A=1, B[C=2]].
   */
  private static String describe(List<IParameter> parameters) {
    List<String> parts = new ArrayList<>();
    for (IParameter parameter : parameters) {
      List<IParameter> children = parameter.getParametersAsList();
      parts.add(children.isEmpty() ? parameter.getName() + "=" + parameter.getValue()
          : parameter.getName() + describe(children));
    }
    return parts.toString();
  }

  /**
   * Upper-case bytes separated by spaces, e.g. {0x1a, 0x2b} gives "1A 2B"; null gives "none".
   */
  private static String hex(byte[] bytes) {
    return bytes == null ? "none" : HexFormat.ofDelimiter(" ").withUpperCase().formatHex(bytes);
  }

  /** Waits for a service result, an identified variant or a com parameter update. */
  private static final class Waiter
      implements IDiagServiceResultListener, IIdentifyAndSelectVariantListener, IComParameterListener {

    /**
     * One-shot: whichever of finished, selected, comParameterComplete or resultException comes
     * first releases await(), so each Waiter serves a single call.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Synchronized because results arrive through callbacks that may run on another thread while
     * the caller waits.
     */
    private final List<IResult> results = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so a failure recorded by a callback thread is visible to the thread returning from
     * await().
     */
    private volatile UclExecutionException exception;

    @Override
    public void newResult(IResult result) {
      results.add(result);
    }

    @Override
    public void finished() {
      done.countDown();
    }

    @Override
    public void selected() {
      done.countDown();
    }

    @Override
    public void comParameterComplete() {
      done.countDown();
    }

    @Override
    public void resultException(UclExecutionException e) {
      exception = e;
      done.countDown();
    }

    @Override
    public void comParameterException(UclExecutionException e) {
      // Com parameter failures share the field and release path of service failures, so callers
      // check one field.
      resultException(e);
    }

    /**
     * A timeout prints a note and returns normally, leaving the caller with whatever was recorded
     * so far.
     */
    void await() throws InterruptedException {
      if (!done.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
        System.out.println(P + "no answer within " + WAIT_SECONDS + " s");
      }
    }
  }
}
