// Stand-in for an ODX internal or physical constraint: its lower and upper limit.
package com.spx.commsserver.datamodel.odx;

public class Constraint {

    private Limit lowerLimit;
    private Limit upperLimit;

    public Limit getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(Limit lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public Limit getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(Limit upperLimit) {
        this.upperLimit = upperLimit;
    }
}
