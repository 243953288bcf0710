// Stand-in for the application's service exception: a service failed.
package com.teradyne.ds.services;

public class ServiceException extends Exception {

  private static final long serialVersionUID = 1L;
}
