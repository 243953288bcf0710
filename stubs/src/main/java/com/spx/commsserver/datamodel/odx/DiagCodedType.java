// Stand-in for an ODX diag coded type: the coded base type and its length (fixed bits, or min/max bytes).
package com.spx.commsserver.datamodel.odx;

public class DiagCodedType {

    private DataType baseDataType = DataType.A_UINT32;
    private Integer bitLength;
    private Integer minLength;
    private Integer maxLength;

    public DataType getBaseDataType() {
        return baseDataType;
    }

    public void setBaseDataType(DataType baseDataType) {
        this.baseDataType = baseDataType;
    }

    /** The length in bits of a standard-length type, null for a min-max length type. */
    public Integer getBitLength() {
        return bitLength;
    }

    public void setBitLength(Integer bitLength) {
        this.bitLength = bitLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }
}
