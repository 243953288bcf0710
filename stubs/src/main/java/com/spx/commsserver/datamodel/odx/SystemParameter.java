// Stand-in for an ODX SYSTEM parameter: a value the comms server fills in (time, date...), with its DOP.
package com.spx.commsserver.datamodel.odx;

public class SystemParameter extends ParameterWithDop {
}
