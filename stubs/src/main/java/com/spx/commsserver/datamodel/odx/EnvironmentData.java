// Stand-in for ODX environment data: a structure recorded with the DTCs it lists, or with all DTCs.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentData extends Structure {

    private boolean allValue;
    private final List<Dtc> dtcs = new ArrayList<>();

    /** True when this environment data is recorded for every DTC. */
    public boolean isAllValue() {
        return allValue;
    }

    public void setAllValue(boolean allValue) {
        this.allValue = allValue;
    }

    public List<Dtc> getDtcs() {
        return dtcs;
    }
}
