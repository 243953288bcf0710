/*
 * Checks, once the framework is running, that the comms server bundle is active and known to the
 * diagnostic core, printing each finding with "[cs-bundle] ". It looks up the "cs" domain and the
 * default domain, then the "cs" channel source and whether it is also the default source, then the
 * connection manager service. The service object is compared with the channel source by identity.
 * When the service exists, its connection state is printed and a listener is added that stays
 * registered for the rest of the run.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManager;
import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManagerListener;
import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.core.ComChannelFactory;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.spx.gradex.ucl.core.DiagComDomainsExtensionPoint;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Job 1: the comms server bundle started by the framework, its "cs" domain and channel source
 * found by the UCL core through the extension registry, and its connection manager service. A
 * listener on the service prints the disconnect that stopping the bundle causes when the launch
 * ends (not the ones of project and vehicle changes).
 */
final class CommsServerBundleExample {

  private static final String PREFIX = "[cs-bundle] ";

  private CommsServerBundleExample() {
  }

  static void run(BundleContext context) {
    // Finds the bundle through the class that provides ICommsServerConnectionManager, so the
    // bundle checked is the one that loaded that interface.
    Bundle bundle = FrameworkUtil.getBundle(ICommsServerConnectionManager.class);
    System.out.println(PREFIX + "bundle " + bundle.getSymbolicName() + " active: "
        + (bundle.getState() == Bundle.ACTIVE));

    IDiagComDomain domain = DiagComDomainsExtensionPoint.findDomain("cs");
    // A null lookup result prints as "null" instead of throwing.
    System.out.println(PREFIX + "domain cs: " + (domain == null ? null : domain.getClass().getName()));
    IDiagComDomain defaultDomain = DiagComDomainsExtensionPoint.getDefaultDomain();
    System.out.println(PREFIX + "default domain: " + (defaultDomain == null ? null : defaultDomain.getDiagComId()));

    IComChannelSource source = ComChannelFactory.getComChannelSource("cs");
    System.out.println(PREFIX + "channel source cs: " + (source == null ? null : source.getClass().getName()));
    // Compares references: the result is true only when the default source is the very same object
    // as the "cs" source.
    System.out.println(PREFIX + "default channel source is cs: " + (ComChannelUtilities.getComChannelSource() == source));

    ServiceReference<ICommsServerConnectionManager> reference =
        context.getServiceReference(ICommsServerConnectionManager.class);
    // A missing registration gives a null reference, which is checked before getService is called.
    ICommsServerConnectionManager manager = reference == null ? null : context.getService(reference);
    System.out.println(PREFIX + "connection manager registered: " + (manager != null)
        + ", is the channel source: " + (manager == source));
    if (manager != null) {
      System.out.println(PREFIX + "connected: " + manager.isConnected());
      manager.addListener(new ICommsServerConnectionManagerListener() {

        @Override
        public void connected() {
          // the execution part of the example reports connections
        }

        @Override
        public void disconnected() {
          // a project or vehicle change disconnects too; only the disconnect of the bundle's stop is printed here
          if (bundle.getState() == Bundle.STOPPING) {
            System.out.println(PREFIX + "disconnected (bundle " + bundle.getSymbolicName() + " stopping)");
          }
        }
      });
    }
  }
}
