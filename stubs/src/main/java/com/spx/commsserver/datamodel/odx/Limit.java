// Stand-in for an ODX limit: its value as written in the data and its interval type (CLOSED by default).
package com.spx.commsserver.datamodel.odx;

public class Limit {

    private String value;
    private IntervalType intervalType = IntervalType.CLOSED;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public IntervalType getIntervalType() {
        return intervalType;
    }

    public void setIntervalType(IntervalType intervalType) {
        this.intervalType = intervalType;
    }
}
