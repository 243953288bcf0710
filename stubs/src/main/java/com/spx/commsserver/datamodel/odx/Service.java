// Stand-in for an ODX diagnostic service: semantic, request, positive/negative/global negative responses, modes.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class Service extends AbstractDataModelItem {

    private String semantic;
    private Request request;
    private final List<Response> positiveResponses = new ArrayList<>();
    private final List<Response> negativeResponses = new ArrayList<>();
    private final List<Response> globalNegativeResponses = new ArrayList<>();
    private TransmissionMode transmissionMode = TransmissionMode.SEND_AND_RECEIVE;
    private ServiceReceiveMode receiveMode = ServiceReceiveMode.SINGLE;

    public String getSemantic() {
        return semantic;
    }

    public void setSemantic(String semantic) {
        this.semantic = semantic;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public List<Response> getPositiveResponses() {
        return positiveResponses;
    }

    public void setPositiveResponses(List<Response> positiveResponses) {
        replace(this.positiveResponses, positiveResponses);
    }

    public List<Response> getNegativeResponses() {
        return negativeResponses;
    }

    public void setNegativeResponses(List<Response> negativeResponses) {
        replace(this.negativeResponses, negativeResponses);
    }

    public List<Response> getGlobalNegativeResponses() {
        return globalNegativeResponses;
    }

    public void setGlobalNegativeResponses(List<Response> globalNegativeResponses) {
        replace(this.globalNegativeResponses, globalNegativeResponses);
    }

    public TransmissionMode getTransmissionMode() {
        return transmissionMode;
    }

    public void setTransmissionMode(TransmissionMode transmissionMode) {
        this.transmissionMode = transmissionMode;
    }

    public ServiceReceiveMode getReceiveMode() {
        return receiveMode;
    }

    public void setReceiveMode(ServiceReceiveMode receiveMode) {
        this.receiveMode = receiveMode;
    }
}
