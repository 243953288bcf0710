// Stand-in for an ODX CODED-CONST parameter: a fixed coded value (service id, DID...) written in decimal.
package com.spx.commsserver.datamodel.odx;

public class CodedConstParameter extends Parameter {

    private String codedValue;
    private DiagCodedType diagCodedType;

    public String getCodedValue() {
        return codedValue;
    }

    public void setCodedValue(String codedValue) {
        this.codedValue = codedValue;
    }

    public DiagCodedType getDiagCodedType() {
        return diagCodedType;
    }

    public void setDiagCodedType(DiagCodedType diagCodedType) {
        this.diagCodedType = diagCodedType;
    }
}
