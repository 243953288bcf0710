// Stand-in for the ODX interval types of a limit: OPEN, CLOSED, INFINITE.
package com.spx.commsserver.datamodel.odx;

public enum IntervalType {
    OPEN, CLOSED, INFINITE
}
