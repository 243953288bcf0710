// Stand-in for an ODX communication parameter: its short name and value; equal when both are.
package com.spx.commsserver.datamodel.odx;

import java.util.Objects;

public class ComParam extends AbstractDataModelItem {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ComParam)) {
            return false;
        }
        ComParam other = (ComParam) obj;
        return Objects.equals(getShortname(), other.getShortname()) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getShortname(), value);
    }
}
