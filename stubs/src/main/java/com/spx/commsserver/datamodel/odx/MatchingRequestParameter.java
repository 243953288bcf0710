// Stand-in for an ODX MATCHING-REQUEST-PARAM: response bytes that repeat bytes of the request.
package com.spx.commsserver.datamodel.odx;

public class MatchingRequestParameter extends Parameter {

    private int requestBytePosition;
    private int byteLength;

    public int getRequestBytePosition() {
        return requestBytePosition;
    }

    public void setRequestBytePosition(int requestBytePosition) {
        this.requestBytePosition = requestBytePosition;
    }

    public int getByteLength() {
        return byteLength;
    }

    public void setByteLength(int byteLength) {
        this.byteLength = byteLength;
    }
}
