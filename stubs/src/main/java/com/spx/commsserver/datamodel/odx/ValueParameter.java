// Stand-in for an ODX VALUE parameter: a value given by the caller or decoded, with an optional default.
package com.spx.commsserver.datamodel.odx;

import java.util.Objects;

public class ValueParameter extends ParameterWithDop {

    private String physicalDefaultValue;

    public String getPhysicalDefaultValue() {
        return physicalDefaultValue;
    }

    public void setPhysicalDefaultValue(String physicalDefaultValue) {
        this.physicalDefaultValue = physicalDefaultValue;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && Objects.equals(physicalDefaultValue, ((ValueParameter) obj).physicalDefaultValue);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(physicalDefaultValue);
    }
}
