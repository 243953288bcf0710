// Stand-in for the comms server's ECU groups of a session: the logical link names grouped by name.
package com.spx.commsserver.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EcuGroups {

  private final Map<String, List<String>> groups = new LinkedHashMap<>();

  public Map<String, List<String>> getGroups() {
    return groups;
  }
}
