// Stand-in for an ODX communication parameter: its short name and value, or the child com parameters of a complex
// one; equal when short name and value are.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ComParam extends AbstractDataModelItem {

    private String value;
    private final List<ComParam> comParams = new ArrayList<>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The child com parameters; a com parameter with children is complex. */
    public List<ComParam> getComParams() {
        return comParams;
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
