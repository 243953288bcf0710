// Stand-in for the ODX transmission modes of a service.
package com.spx.commsserver.datamodel.odx;

public enum TransmissionMode {
    RECEIVE_ONLY, SEND_AND_RECEIVE
}
