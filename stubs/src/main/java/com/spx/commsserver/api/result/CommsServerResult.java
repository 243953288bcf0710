// Stand-in for the comms server's result: the responses to one request.
package com.spx.commsserver.api.result;

import java.util.ArrayList;
import java.util.List;

public class CommsServerResult {

  private final List<CommsServerResponse> responses = new ArrayList<>();

  public List<CommsServerResponse> getResponses() {
    return responses;
  }
}
