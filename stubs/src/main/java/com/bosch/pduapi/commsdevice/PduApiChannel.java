// Stand-in for a D-PDU API communication channel of a logical link on a VCI.
package com.bosch.pduapi.commsdevice;

public class PduApiChannel {

  private volatile ChannelState channelState = ChannelState.OFFLINE;

  public ChannelState getChannelState() {
    return channelState;
  }

  void setChannelState(ChannelState channelState) {
    this.channelState = channelState;
  }
}
