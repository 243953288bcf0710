// Stand-in for the comms server's response: one ECU's answer with its PDU and decoded parameters.
package com.spx.commsserver.api.result;

import java.util.ArrayList;
import java.util.List;

public class CommsServerResponse {

  private final String shortname;
  private final String ecuName;
  private final byte[] pdu;
  private final boolean positive;
  private final List<CommsServerResponseParameter> parameters = new ArrayList<>();

  public CommsServerResponse(String shortname, String ecuName, byte[] pdu, boolean positive) {
    this.shortname = shortname;
    this.ecuName = ecuName;
    this.pdu = pdu;
    this.positive = positive;
  }

  public String getShortname() {
    return shortname;
  }

  public String getEcuName() {
    return ecuName;
  }

  public byte[] getPdu() {
    return pdu;
  }

  public boolean isPositive() {
    return positive;
  }

  public List<CommsServerResponseParameter> getParameters() {
    return parameters;
  }
}
