/*
 * Runs the com interface terms and actions directly, outside a running script, and prints each
 * result with the prefix "[cominterface] ". run first reads the default interface name and the
 * name lists, both the full list and one list per connection status. It then fetches one interface
 * and, only if that lookup yields an IComInterface, queries its properties, its Ethernet names and
 * its com channels, runs three actions on it, and ends by looking up a name that no interface has.
 * term sets operand values on the node's nucleus and evaluates it, turning OtxRuntimeException
 * into text so that one failing step does not stop the rest. action collects the tactic listener's
 * callback into a string.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.otx.cominterface.ConnectionStatusEnum;
import com.bosch.gradex.otx.cominterface.IComInterface;
import com.bosch.gradex.otx.cominterface.action.ActivateEthernet;
import com.bosch.gradex.otx.cominterface.action.CloseComInterface;
import com.bosch.gradex.otx.cominterface.action.DeactivateEthernet;
import com.bosch.gradex.otx.cominterface.term.GetComChannelFromComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceNameList;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceNameListFromEthernet;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceProperties;
import com.bosch.gradex.otx.cominterface.term.GetDefaultComInterfaceName;
import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;
import com.spx.gradex.ucl.api.execution.IComChannel;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.action.ActionRealisation;
import com.teradyne.gradex.otx.diagcom.runtime.DiagComComChannel;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

import java.util.Map;
import java.util.TreeMap;

import org.osgi.framework.BundleContext;

/**
 * Jobs 25 to 33: plays the OTX runtime executing the ComInterface nodes against the "cs" channel
 * source and the VCIs of the D-PDU stand-in ({@code pduapi.vcis}). Settings: {@code example.cs.ecu}
 * (the ECU of the com channel, given as {@code ecu} and as {@code cs:ecu}; an ECU no link has is reported),
 * {@code example.comInterface.name} (the com interface to get, else the default one),
 * {@code example.comInterface.options} (the DoIP detection option string),
 * {@code example.comInterface.unknown} (a name that no VCI has).
 */
final class ComInterfaceExample {

  private static final String PREFIX = "[cominterface] ";

  private ComInterfaceExample() {
  }

  static void run(BundleContext context) {
    // Kept as an Object because the term may return exception text; String.valueOf below turns
    // either result into the fallback name.
    Object defaultName = term(new GetDefaultComInterfaceName());
    print("default com interface name", defaultName);

    print("names", term(new GetComInterfaceNameList()));
    for (ConnectionStatusEnum status : ConnectionStatusEnum.values()) {
      // One lookup per enum constant, each passing the status as the "connectionStatus" operand,
      // so every filtered list is shown.
      print("names " + status, term(new GetComInterfaceNameList(), "connectionStatus", status));
    }

    // Falls back to the default name; if the default term failed, the fallback is its exception
    // text, and the lookup below then fails too.
    String name = ExampleActivator.setting("example.comInterface.name", String.valueOf(defaultName));
    Object comInterface = term(new GetComInterface(), "comInterfaceName", name);
    // A failed lookup returns exception text from term, which is printed. Every later step needs a
    // real interface, so the method stops here.
    if (!(comInterface instanceof IComInterface)) {
      print("com interface " + name, comInterface);
      return;
    }
    print("com interface " + name, ((IComInterface) comInterface).getVci().getName());
    Object properties = term(new GetComInterfaceProperties(), "comInterface", comInterface);
    // Copying a Map into a TreeMap prints the properties sorted by key, so the output order stays
    // stable; a result that is not a map prints unchanged.
    print("properties", properties instanceof Map ? new TreeMap<>((Map<?, ?>) properties) : properties);

    String options = ExampleActivator.setting("example.comInterface.options", "");
    print("names from Ethernet with options \"" + options + "\"", term(new GetComInterfaceNameListFromEthernet(),
        "comInterface", comInterface, "optionString", options));

    String ecu = ExampleActivator.setting("example.cs.ecu", "");
    // Tries the plain ECU id, the same id with the "cs:" prefix, and an id that no link has, so
    // the last attempt shows the failure text.
    for (String identifier : new String[] {ecu, "cs:" + ecu, "NO_SUCH_ECU"}) {
      Object channel = term(new GetComChannelFromComInterface(), "comInterface", comInterface,
          "identifier", identifier);
      // A channel that is found is replaced by its id and ECU variant name for printing; null or
      // exception text prints as it is.
      if (channel instanceof DiagComComChannel) {
        IComChannel comChannel = ((DiagComComChannel) channel).getComChannel();
        channel = "channel " + comChannel.getChannelId() + ", variant " + comChannel.getEcuVariantName();
      }
      print("com channel for " + identifier, channel);
    }

    // The actions take a variable rather than the interface, so the interface is wrapped once and
    // the same variable goes through activate, deactivate and close, in that order.
    ComInterfaceVariable variable = new ComInterfaceVariable((IComInterface) comInterface);
    print("ActivateEthernet", action(new ActivateEthernet(), variable));
    print("DeactivateEthernet", action(new DeactivateEthernet(), variable));
    print("CloseComInterface", action(new CloseComInterface(), variable));

    String unknown = ExampleActivator.setting("example.comInterface.unknown", "NoSuchVci");
    print("com interface " + unknown, term(new GetComInterface(), "comInterfaceName", unknown));
  }

  /**
   * Executes a term as the runtime does, with the operand values given as tag, value pairs.
   *
   * @return the term's value, or the text of the exception it ended in
   */
  private static Object term(OtxNode term, Object... operands) {
    // Operands are read in pairs, a tag at each even index and its value right after it; for
    // example ("comInterface", x, "optionString", "") sets two values. An odd count throws
    // ArrayIndexOutOfBoundsException, and a tag that is not a String throws ClassCastException.
    for (int i = 0; i < operands.length; i += 2) {
      term.getNucleus().setValue((String) operands[i], operands[i + 1]);
    }
    try {
      return AbstractTermExecutor.forTerm(term).getTermResult();
    } catch (OtxRuntimeException e) {
      // Only OtxRuntimeException is turned into text, as "exception " plus the simple class name,
      // ": " and the message; other exceptions propagate out of run.
      return "exception " + e.getClass().getSimpleName() + ": " + e.getMessage();
    }
  }

  /**
   * Executes an action on the variable as the runtime does.
   *
   * @return the outcome the action reported
   */
  private static String action(ActionRealisation action, ComInterfaceVariable variable) {
    action.getNucleus().setValue("comInterface", variable);
    StringBuilder outcome = new StringBuilder();
    // The outcome is read as soon as execute returns, so only callbacks made during execute appear
    // in it; if neither callback fires, the result is an empty string.
    action.execute(new TacticContext(), new TacticListener() {
      @Override
      public void tacticComplete(String result) {
        outcome.append("completed, result ").append(result);
      }

      @Override
      public void tacticException(ExceptionEvent event) {
        Exception e = event.getException();
        outcome.append("exception event ").append(e.getClass().getSimpleName()).append(": ")
            .append(e.getMessage());
      }
    });
    return outcome.toString();
  }

  private static void print(String what, Object value) {
    System.out.println(PREFIX + what + ": " + value);
  }
}
