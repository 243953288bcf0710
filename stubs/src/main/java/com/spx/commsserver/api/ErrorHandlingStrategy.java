// Stand-in for the comms server's error handling strategy of a session.
package com.spx.commsserver.api;

public enum ErrorHandlingStrategy {
  STOP_ON_ERROR
}
