// Stand-in for the comms server's ECU groups of a session (none are formed by the stand-in).
package com.spx.commsserver.api;

public class EcuGroups {
}
