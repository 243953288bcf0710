/*
 * Holds one received response as plain state: its short name, its ResponseState, the name of the
 * channel it came from, and its raw PDU bytes. The decoded parameters live in the container base.
 * isPositive is derived from the state, so a response whose state was never set counts as not
 * positive.
 */
package com.bosch.gradex.ucl.domainloader.execution;

import com.spx.gradex.ucl.api.execution.IResponse;
import com.spx.gradex.ucl.api.execution.ResponseState;

/**
 * One response of an executed service: its name, state, the ECU that sent it, its PDU and its parameters.
 */
public class RuntimeResponse extends RuntimeParameterContainer implements IResponse {

    private String responseName;

    private ResponseState responseState;

    private String comChannelIdentifier;

    /**
     * The array is stored and returned as given, without a copy. A caller that changes the bytes
     * changes this response's PDU.
     */
    private byte[] pdu;

    @Override
    public String getResponseName() {
        return responseName;
    }

    /**
     * @param responseName the short name of the response
     */
    public void setResponseName(String responseName) {
        this.responseName = responseName;
    }

    @Override
    public ResponseState getResponseState() {
        return responseState;
    }

    /**
     * @param responseState the state of the response
     */
    public void setResponseState(ResponseState responseState) {
        this.responseState = responseState;
    }

    /**
     * @return true when the state is POSITIVE
     */
    public boolean isPositive() {
        // False both for a null state and for any state other than POSITIVE.
        return responseState == ResponseState.POSITIVE;
    }

    @Override
    public String getComChannelIdentifier() {
        return comChannelIdentifier;
    }

    /**
     * @param comChannelIdentifier the name of the channel (ECU) that sent the response
     */
    public void setComChannelIdentifier(String comChannelIdentifier) {
        this.comChannelIdentifier = comChannelIdentifier;
    }

    @Override
    public byte[] getPdu() {
        return pdu;
    }

    /**
     * @param pdu the bytes of the response, null when none were received
     */
    public void setPdu(byte[] pdu) {
        this.pdu = pdu;
    }
}
