// Stand-in for the UCL API: a vehicle communication interface (com interface) with its properties.
package com.spx.gradex.ucl.api.execution;

import java.util.Map;

public interface IVci {

  String getName();

  Map<String, String> getProperties();
}
