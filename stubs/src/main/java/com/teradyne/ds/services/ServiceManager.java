// Stand-in for the application's service manager: nothing registers a service with it here (no sign-in runs), so
// every lookup fails.
package com.teradyne.ds.services;

public final class ServiceManager {

  private ServiceManager() {
  }

  /**
   * @throws ServiceException always: nothing is registered for the type
   */
  public static Object getService(Class<?> type) throws ServiceException {
    throw new ServiceException("No service registered for " + type.getName());
  }
}
