// Stand-in for the comms server's receive modes of a service: a single answer or cyclic answers.
package com.spx.commsserver.datamodel.odx;

public enum ServiceReceiveMode {
    SINGLE, CYCLIC
}
