/*
 * Stands in for the UCL on the plain class path by installing an Eclipse extension registry as the
 * default provider. The registry contributes one diag com domain and two channel sources, whose
 * factories build dynamic proxies. Each source proxy is backed by a Handler that owns one FakeUcl.
 * A test reaches that state through source(id), sets statuses, a default name or the failure flag
 * there, and reads back the recorded calls and options. The registry is installed once per JVM,
 * while the fake is cleared on every call to source.
 */
package com.bosch.gradex.otx.cominterface;

import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.api.execution.IComChannel;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.spx.gradex.ucl.core.ComChannelFactory;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * A UCL for the plain class path: an extension registry contributing the domain "t" (the default)
 * with the channel sources "t" and "u", which answer from their VCIs and record what they are asked.
 */
final class FakeUcl {

  /** VCI name to connection status code. */
  final Map<String, Integer> statuses = new LinkedHashMap<>();
  /**
   * Each entry is the method name followed by its arguments or by the VCI name, separated by
   * single spaces.
   */
  final List<String> calls = new ArrayList<>();
  /**
   * Returned as it stands by getDefaultVciName; null after a reset.
   */
  String defaultName;
  /**
   * When set, every source method whose name ends in Ethernet throws after recording its call.
   */
  boolean failEthernet;
  /** The options of the last detection. */
  Map<String, String> options;

  /**
   * Read and written only under the class lock that source takes.
   */
  private static boolean installed;

  private FakeUcl() {
  }

  /** Installs the registry once per JVM; returns the cleared fake of the source with the id. */
  static synchronized FakeUcl source(String id) throws Exception {
    // Later calls reuse the installed registry and only look up and clear the fake.
    if (!installed) {
      // One object serves as both master and user token, and the contribution below is added with
      // it.
      Object token = new Object();
      IExtensionRegistry registry =
          RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
      // The domain and both sources name the factory classes below. Both extension points are
      // declared in this same contribution.
      String xml = "<plugin><extension-point id=\"diagComDomains\"/><extension-point id=\"comChannelSources\"/>"
          + "<extension point=\"com.spx.gradex.ucl.core.diagComDomains\"><domain id=\"t\" class=\""
          + DomainFactory.class.getName() + "\"/></extension>"
          + "<extension point=\"com.spx.gradex.ucl.core.comChannelSources\">"
          + "<source id=\"t\" class=\"" + SourceFactory.class.getName() + "\"/>"
          + "<source id=\"u\" class=\"" + SourceFactory.class.getName() + "\"/></extension></plugin>";
      // The contributor name sets the namespace, which gives the points declared above the
      // qualified ids that the extensions refer to.
      registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
          ContributorFactorySimple.createContributor("com.spx.gradex.ucl.core"), false, "fake", null, token);
      RegistryFactory.setDefaultRegistryProvider(() -> registry);
      installed = true;
    }
    // The source is a proxy over a Handler, so its fake is reached through the invocation handler.
    // The tests rely on later calls getting the same source instance back.
    FakeUcl fake = ((Handler) Proxy.getInvocationHandler(ComChannelFactory.getComChannelSource(id))).fake;
    // Reset so one test's statuses, calls and flags never leak into the next.
    fake.statuses.clear();
    fake.calls.clear();
    fake.defaultName = null;
    fake.failEthernet = false;
    fake.options = null;
    return fake;
  }

  static IVci vci(String name) {
    return new IVci() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public Map<String, String> getProperties() {
        return Map.of("HwName", name + "-hw");
      }
    };
  }

  public static class DomainFactory implements IExecutableExtensionFactory {
    @Override
    public Object create() {
      // Answers getDiagComId with t and every other call with null.
      return Proxy.newProxyInstance(FakeUcl.class.getClassLoader(), new Class<?>[] {IDiagComDomain.class},
          (proxy, method, args) -> method.getName().equals("getDiagComId") ? "t" : null);
    }
  }

  public static class SourceFactory implements IExecutableExtensionFactory {
    @Override
    public Object create() {
      return Proxy.newProxyInstance(FakeUcl.class.getClassLoader(), new Class<?>[] {IComChannelSource.class},
          new Handler());
    }
  }

  /** Answers the channel source calls the nodes make. */
  public static class Handler implements java.lang.reflect.InvocationHandler {
    public final FakeUcl fake = new FakeUcl();

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
      String name = method.getName();
      // Dispatches on the method name alone and takes each method's argument layout from the
      // proxied interface.
      switch (name) {
        case "getDefaultVciName":
          return fake.defaultName;
        case "getVci":
          // Only names with a status exist; any other name throws a missing-item exception naming
          // the requested VCI.
          if (!fake.statuses.containsKey(args[0])) {
            throw new UclMissingItemException(args[0], "No VCI " + args[0]);
          }
          return vci((String) args[0]);
        case "getVcis":
          List<String> names = new ArrayList<>();
          int[] codes = (int[]) args[0];
          fake.statuses.forEach((vci, status) -> {
            // A code of -1 matches any status, so a request containing it returns every VCI in
            // insertion order.
            if (Arrays.stream(codes).anyMatch(code -> code == -1 || code == status)) {
              names.add(vci);
            }
          });
          return names;
        case "createComChannel":
          fake.calls.add(name + " " + args[0] + " " + args[1] + " " + args[2] + " " + ((IVci) args[3]).getName());
          // The call is recorded before the check, so a failed link still shows in calls. Only the
          // link ecu exists.
          if (!args[0].equals("ecu")) {
            throw new UclMissingItemException(args[0], "No link " + args[0]);
          }
          // The channel answers getChannelId with the link it was created for.
          return Proxy.newProxyInstance(FakeUcl.class.getClassLoader(), new Class<?>[] {IComChannel.class},
              (p, m, a) -> m.getName().equals("getChannelId") ? args[0] : null);
        default:
          // Every other method is treated as taking a VCI, possibly null, as its first argument.
          IVci vci = (IVci) args[0];
          fake.calls.add(name + " " + (vci == null ? null : vci.getName()));
          if (fake.failEthernet && name.endsWith("Ethernet")) {
            throw new UclExecutionException(vci, "No Ethernet");
          }
          // Detection keeps the option map for the test and always finds the single interface
          // DoIP-1.
          if (name.equals("detectInterfaces")) {
            fake.options = (Map<String, String>) args[1];
            return List.of("DoIP-1");
          }
          return null;
      }
    }
  }
}
