// Stand-in for an ODX environment data description: the environment data a DTC parameter's value selects.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentDataDescription extends DopBase {

    private final List<EnvironmentData> environmentData = new ArrayList<>();

    public List<EnvironmentData> getEnvironmentData() {
        return environmentData;
    }
}
