// Stand-in for an ODX VALUE parameter: a value given by the caller or decoded.
package com.spx.commsserver.datamodel.odx;

public class ValueParameter extends ParameterWithDop {
}
