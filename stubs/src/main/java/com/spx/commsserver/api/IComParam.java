// Stand-in for the comms server's com parameter: a simple value or a complex parameter of child com parameters.
package com.spx.commsserver.api;

import com.spx.commsserver.api.exception.CommsServerException;

public interface IComParam extends IParameter<IComParam> {

  ComParamType getType();

  boolean isComplex();

  void setPhysicalValue(Object value) throws CommsServerException;
}
