// Stand-in for the comms server's parameter: a named value with a unit and child parameters.
package com.spx.commsserver.api;

import com.spx.commsserver.datamodel.odx.Unit;

import java.util.List;

@SuppressWarnings("rawtypes")
public interface IParameter<T extends IParameter> {

  String getShortname();

  List<T> getParameters();

  Unit getUnit();

  Object getValue();
}
