// Stand-in for an ODX simple data object property: coded type, physical type, unit, compu method, constraints.
package com.spx.commsserver.datamodel.odx;

public class Dop extends DopBase {

    private DiagCodedType diagCodedType;
    private DataType physicalType = DataType.A_UINT32;
    private Integer physicalTypePrecision;
    private Unit unit;
    private CompuMethod compuMethodInternalToPhys;
    private Constraint internalConstraint;
    private Constraint physicalConstraint;

    public DiagCodedType getDiagCodedType() {
        return diagCodedType;
    }

    public void setDiagCodedType(DiagCodedType diagCodedType) {
        this.diagCodedType = diagCodedType;
    }

    public DataType getPhysicalType() {
        return physicalType;
    }

    public void setPhysicalType(DataType physicalType) {
        this.physicalType = physicalType;
    }

    /** The number of decimal places of the physical value, null when the data gives none. */
    public Integer getPhysicalTypePrecision() {
        return physicalTypePrecision;
    }

    public void setPhysicalTypePrecision(Integer physicalTypePrecision) {
        this.physicalTypePrecision = physicalTypePrecision;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public CompuMethod getCompuMethodInternalToPhys() {
        return compuMethodInternalToPhys;
    }

    public void setCompuMethodInternalToPhys(CompuMethod compuMethodInternalToPhys) {
        this.compuMethodInternalToPhys = compuMethodInternalToPhys;
    }

    public Constraint getInternalConstraint() {
        return internalConstraint;
    }

    public void setInternalConstraint(Constraint internalConstraint) {
        this.internalConstraint = internalConstraint;
    }

    public Constraint getPhysicalConstraint() {
        return physicalConstraint;
    }

    public void setPhysicalConstraint(Constraint physicalConstraint) {
        this.physicalConstraint = physicalConstraint;
    }
}
