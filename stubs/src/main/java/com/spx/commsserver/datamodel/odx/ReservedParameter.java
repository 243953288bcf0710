// Stand-in for an ODX RESERVED parameter: bits that are sent as zero and not shown.
package com.spx.commsserver.datamodel.odx;

public class ReservedParameter extends Parameter {

    private int bitLength;

    public int getBitLength() {
        return bitLength;
    }

    public void setBitLength(int bitLength) {
        this.bitLength = bitLength;
    }
}
