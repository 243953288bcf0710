// Stand-in for an ODX SYSTEM parameter: a value the comms server fills in (time, date...).
package com.spx.commsserver.datamodel.odx;

public class SystemParameter extends ParameterWithDop {

    private String sysParam;

    public String getSysParam() {
        return sysParam;
    }

    public void setSysParam(String sysParam) {
        this.sysParam = sysParam;
    }
}
