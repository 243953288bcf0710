// Stand-in for an ODX compu scale: the internal range it covers, and either a constant or rational coefficients.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class CompuScale {

    private Limit lowerLimit;
    private Limit upperLimit;
    private CompuConst compuConst;
    private final List<Double> numerators = new ArrayList<>();
    private final List<Double> denominators = new ArrayList<>();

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

    public CompuConst getCompuConst() {
        return compuConst;
    }

    public void setCompuConst(CompuConst compuConst) {
        this.compuConst = compuConst;
    }

    /** Numerator coefficients v0, v1, ... of (v0 + v1 * x + ...) / (d0 + ...). */
    public List<Double> getNumerators() {
        return numerators;
    }

    /** Denominator coefficients; none means 1. */
    public List<Double> getDenominators() {
        return denominators;
    }
}
