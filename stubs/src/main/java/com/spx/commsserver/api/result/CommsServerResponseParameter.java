// Stand-in for the comms server's response parameter: a decoded value with the precision of its DOP.
package com.spx.commsserver.api.result;

public class CommsServerResponseParameter extends BaseCommsServerParameter<CommsServerResponseParameter> {

  private final int precision;

  /**
   * @param precision decimal places of the physical value, -1 when the DOP gives none
   */
  public CommsServerResponseParameter(String shortname, Object value, int precision) {
    super(shortname);
    this.value = value;
    this.precision = precision;
  }

  public int getPrecision() {
    return precision;
  }
}
