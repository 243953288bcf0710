// Stand-in for the application's service exception: a service that cannot be found or used.
package com.teradyne.ds.services;

public class ServiceException extends Exception {

  private static final long serialVersionUID = 1L;

  public ServiceException(String message) {
    super(message);
  }
}
