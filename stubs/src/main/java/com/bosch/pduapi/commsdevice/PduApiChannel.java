// Stand-in for a D-PDU API communication channel of a logical link on a VCI.
package com.bosch.pduapi.commsdevice;

public class PduApiChannel {

  private final String name;
  private volatile ChannelState channelState = ChannelState.OFFLINE;

  PduApiChannel(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public ChannelState getChannelState() {
    return channelState;
  }

  void setChannelState(ChannelState channelState) {
    this.channelState = channelState;
  }
}
