// Stand-in for an ODX PHYS-CONST parameter: a fixed physical value.
package com.spx.commsserver.datamodel.odx;

public class PhysicalConstParameter extends ParameterWithDop {

    private String physConstantValue;

    public String getPhysConstantValue() {
        return physConstantValue;
    }

    public void setPhysConstantValue(String physConstantValue) {
        this.physConstantValue = physConstantValue;
    }
}
