// Stand-in for the application's base object: its development environment serves the application
// services registered in the OSGi service registry under the service's class name.
package com.teradyne.ds.gradex.base;

import com.teradyne.ds.gradex.service.Service;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public final class Base {

  private static final Base DEVELOPMENT_ENVIRONMENT = new Base();

  private Base() {
  }

  public static Base getDevelopmentEnvironment() {
    return DEVELOPMENT_ENVIRONMENT;
  }

  /**
   * @return the service registered under the class's name, or null when there is none (always
   *         outside a running framework)
   */
  public Service getService(Class<?> serviceClass) {
    Bundle bundle = FrameworkUtil.getBundle(Base.class);
    BundleContext context = bundle == null ? null : bundle.getBundleContext();
    if (context == null) {
      return null;
    }
    ServiceReference<?> reference = context.getServiceReference(serviceClass.getName());
    return reference == null ? null : (Service) context.getService(reference);
  }
}
