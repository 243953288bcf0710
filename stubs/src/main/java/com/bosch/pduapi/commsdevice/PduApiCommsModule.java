// Stand-in for a D-PDU API comms module: one VCI with its connection, device information, channels and Ethernet switch.
package com.bosch.pduapi.commsdevice;

import com.bosch.pduapi.exception.PduApiException;
import com.spx.commsserver.api.CommsDeviceInformation;
import com.spx.commsserver.api.ICommsDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PduApiCommsModule implements ICommsDevice {

  private final String pduApiName;
  private final String name;
  private final Map<String, PduApiChannel> channels = new ConcurrentHashMap<>();
  private volatile boolean connected;

  PduApiCommsModule(String pduApiName, String name) {
    this.pduApiName = pduApiName;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getPduApiName() {
    return pduApiName;
  }

  /** Connects unless the VCI is missing or not available. */
  @Override
  public void connect() throws PduApiException {
    if (PduApiSettings.getVci(name, pduApiName).getStatus() == VciStatus.NOT_AVAILABLE) {
      throw new PduApiException("VCI " + name + " is not available");
    }
    connected = true;
  }

  @Override
  public void disconnect() {
    connected = false;
    channels.clear();
  }

  @Override
  public boolean isConnected() {
    return connected;
  }

  @Override
  public CommsDeviceInformation getCommsDeviceInformation() throws PduApiException {
    checkConnected();
    return new CommsDeviceInformation(PduApiSettings.getInformation(name, pduApiName));
  }

  @Override
  public boolean isChannelStarted(String logicalLinkName) {
    PduApiChannel channel = channels.get(logicalLinkName);
    return channel != null && channel.getChannelState() == ChannelState.ONLINE;
  }

  @Override
  public void setChannelStarted(String logicalLinkName, boolean started) throws PduApiException {
    checkConnected();
    channels.computeIfAbsent(logicalLinkName, name -> new PduApiChannel())
        .setChannelState(started ? ChannelState.ONLINE : ChannelState.OFFLINE);
  }

  /** The channel of a logical link; a link that never had a channel on this VCI is an error. */
  public PduApiChannel getChannel(String logicalLinkName) throws PduApiException {
    PduApiChannel channel = channels.get(logicalLinkName);
    if (channel == null) {
      throw new PduApiException("No channel for " + logicalLinkName + " on VCI " + name);
    }
    return channel;
  }

  /** Switches Ethernet activation (nothing to switch here); refused when the VCI has no DoIP interface. */
  public void setEthSwitchState(int state) throws PduApiException {
    checkConnected();
    if (PduApiSettings.getDoipInterfaces(name).isEmpty()) {
      throw new PduApiException("VCI " + name + " does not support Ethernet activation");
    }
  }

  private void checkConnected() throws PduApiException {
    if (!connected) {
      throw new PduApiException("VCI " + name + " is not connected");
    }
  }
}
