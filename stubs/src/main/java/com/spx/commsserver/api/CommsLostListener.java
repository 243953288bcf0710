// Stand-in for the comms server's lost-comms callback: the device tells it when the VCI connection is lost.
package com.spx.commsserver.api;

public interface CommsLostListener {

  void lostComms();
}
