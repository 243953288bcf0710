// Stand-in for the D-PDU API channel states.
package com.bosch.pduapi.commsdevice;

public enum ChannelState {
  OFFLINE, ONLINE
}
