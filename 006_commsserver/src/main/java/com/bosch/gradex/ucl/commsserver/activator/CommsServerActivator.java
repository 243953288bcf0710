/*
 * Bundle activator that connects the comms server pieces at bundle start. It creates one loader
 * and one quantity support object and gives both to the "cs" domain and the "cs" channel source.
 * It then registers the channel source as the ICommsServerConnectionManager OSGi service. On stop,
 * it looks that service up again and disconnects it.
 */
package com.bosch.gradex.ucl.commsserver.activator;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManager;
import com.bosch.gradex.ucl.commsserver.LogIds;
import com.bosch.gradex.ucl.commsserver.data.CommsServerDomain;
import com.bosch.gradex.ucl.commsserver.data.CommsServerLoader;
import com.bosch.gradex.ucl.commsserver.execution.CommsServerComChannelSource;
import com.spx.gradex.ucl.core.ComChannelFactory;
import com.spx.gradex.ucl.core.DiagComDomainsExtensionPoint;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.Hashtable;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class CommsServerActivator implements BundleActivator {

    /** System property which, when set to true, prevents the comms server from being started with the bundle. */
    public static final String PROPERTY_DISABLE_COMMS_STARTUP = "gradex.disable.comms.startup";

    private static BundleContext context;

    @Override
    public void start(BundleContext theContext) {
        // The context is stored before static start() runs, so getContext() can register the
        // service without asking FrameworkUtil.
        setContext(theContext);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so an absent or
        // other value lets the comms server start.
        boolean commsStartupDisabled = Boolean.parseBoolean(System.getProperty(PROPERTY_DISABLE_COMMS_STARTUP));
        if (!commsStartupDisabled) {
            start();
        }
    }

    /**
     * Public and static, so it can also run later when startup was disabled at bundle start;
     * getContext() then supplies a context lazily.
     */
    public static void start() {
        CommsServerLoader dataReader = new CommsServerLoader();
        CommsServerQuantitySupport quantitySupport = new CommsServerQuantitySupport();
        CommsServerComChannelSource channelSource = (CommsServerComChannelSource)ComChannelFactory.getComChannelSource("cs");
        // The domain may be missing, so it is null-checked, while the channel source is cast and
        // used without a check.
        CommsServerDomain domain = (CommsServerDomain)DiagComDomainsExtensionPoint.findDomain("cs");
        if (domain != null) {
            domain.setQuantitySupport(quantitySupport);
            domain.setLoader(dataReader);
            // The current active project is passed back in only after the quantity support and
            // loader are set on the domain.
            domain.setActiveProject(domain.getActiveProject());
        }
        // The same quantitySupport and dataReader instances are shared by the domain and the
        // channel source.
        channelSource.setQuantitySupport(quantitySupport);
        channelSource.setLoader(dataReader);

        // register the channel source
        getContext().registerService(ICommsServerConnectionManager.class, channelSource, new Hashtable<>());
    }

    @Override
    public void stop(BundleContext theContext) {
        // The manager is found through the service registry rather than a stored field, so a
        // reference destroyed first is only logged.
        ServiceReference<ICommsServerConnectionManager> managerServiceRef = theContext.getServiceReference(ICommsServerConnectionManager.class);
        if(managerServiceRef != null) {
            ICommsServerConnectionManager managerService = theContext.getService(managerServiceRef);
            managerService.disconnect();
            // Releases the service obtained by getService, after disconnect has run.
            theContext.ungetService(managerServiceRef);
        } else {
            ApplicationLogger.getLogger(CommsServerActivator.class).warn(LogIds.LOGID_0010, "Failed to disconnect " + ICommsServerConnectionManager.class.getSimpleName() + " because the OSGi service reference has already been destroyed.");
        }
    }

    /**
     * Returns the bundle context.
     * @return the bundle context.
     */
    private static BundleContext getContext() {
        // The context is null when static start() runs before the bundle's start(BundleContext),
        // so it is taken from this class's own bundle.
        if(context == null) {
            Bundle bundle = FrameworkUtil.getBundle(CommsServerActivator.class);
            setContext(bundle.getBundleContext());
        }
        return context;
    }

    /**
     * Sets the bundle context.
     * @param theContext the bundle context.
     */
    private static void setContext(BundleContext theContext) {
        CommsServerActivator.context = theContext;
    }

}
