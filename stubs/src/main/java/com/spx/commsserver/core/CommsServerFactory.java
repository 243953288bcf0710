// Stand-in for the comms server factory: gives the one comms server, which answers from simulated ECUs.
package com.spx.commsserver.core;

import com.spx.commsserver.api.ICommsServer;

public final class CommsServerFactory {

  private static final ICommsServer COMMS_SERVER = new SimulatedCommsServer();

  private CommsServerFactory() {
  }

  public static ICommsServer getCommsServer() {
    return COMMS_SERVER;
  }
}
