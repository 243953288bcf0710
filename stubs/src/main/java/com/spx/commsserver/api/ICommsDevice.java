// Stand-in for the comms server's device interface: a VCI that connects, reports its information and runs channels.
package com.spx.commsserver.api;

import com.spx.commsserver.api.exception.CommsDeviceException;

public interface ICommsDevice {

  void connect() throws CommsDeviceException;

  void disconnect();

  boolean isConnected();

  CommsDeviceInformation getCommsDeviceInformation() throws CommsDeviceException;

  boolean isChannelStarted(String logicalLinkName);

  /** Opens (true) or closes (false) the device channel of a logical link; the comms server calls it. */
  void setChannelStarted(String logicalLinkName, boolean started) throws CommsDeviceException;
}
