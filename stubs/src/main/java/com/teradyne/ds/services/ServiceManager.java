// Stand-in for the application's service manager: serves only what was registered with it.
package com.teradyne.ds.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {

  private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

  private ServiceManager() {
  }

  public static <T> void registerService(Class<T> type, T service) {
    SERVICES.put(type, service);
  }

  /**
   * @throws ServiceException when nothing is registered for the type
   */
  public static Object getService(Class<?> type) throws ServiceException {
    Object service = SERVICES.get(type);
    if (service == null) {
      throw new ServiceException("No service registered for " + type.getName());
    }
    return service;
  }
}
