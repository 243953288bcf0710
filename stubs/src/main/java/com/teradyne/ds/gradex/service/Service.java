// Stand-in for the application's service interface: state and session of a service.
package com.teradyne.ds.gradex.service;

import com.teradyne.ds.gradex.base.Session;
import com.teradyne.ds.services.ServiceException;

public interface Service {

  void setState(int state) throws ServiceException;

  int getState();

  boolean isStarted();

  void setSession(Session session);
}
