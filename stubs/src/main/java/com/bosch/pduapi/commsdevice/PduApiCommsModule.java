// Stand-in for a D-PDU API comms module: one VCI with its connection, device information, channels and Ethernet switch;
// tells its comms lost listener when the VCI goes away.
package com.bosch.pduapi.commsdevice;

import com.bosch.pduapi.exception.PduApiException;
import com.spx.commsserver.api.CommsDeviceInformation;
import com.spx.commsserver.api.CommsLostListener;
import com.spx.commsserver.api.ICommsDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PduApiCommsModule implements ICommsDevice {

  private final String pduApiName;
  private final String name;
  private final CommsLostListener commsLostListener;
  private final Map<String, PduApiChannel> channels = new ConcurrentHashMap<>();
  private final AtomicBoolean connected = new AtomicBoolean();

  PduApiCommsModule(String pduApiName, String name, CommsLostListener commsLostListener) {
    this.pduApiName = pduApiName;
    this.name = name;
    this.commsLostListener = commsLostListener;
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
    connected.set(true);
  }

  @Override
  public void disconnect() {
    connected.set(false);
    channels.clear();
  }

  /**
   * A connected VCI that the D-PDU API no longer lists as available (setting {@code pduapi.vcis} as read now, as
   * after a pulled cable) has lost its connection: the comms lost listener hears of it once, on a thread of its own
   * as from the D-PDU API's event callback.
   */
  @Override
  public boolean isConnected() {
    if (connected.get() && !isAvailable() && connected.compareAndSet(true, false)) {
      channels.clear();
      Thread event = new Thread(commsLostListener::lostComms, "pduapi-event");
      event.setDaemon(true);
      event.start();
    }
    return connected.get();
  }

  private boolean isAvailable() {
    try {
      return PduApiSettings.getVci(name, pduApiName).getStatus() != VciStatus.NOT_AVAILABLE;
    } catch (PduApiException e) {
      return false;
    }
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
    if (!connected.get()) {
      throw new PduApiException("VCI " + name + " is not connected");
    }
  }
}
