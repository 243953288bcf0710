// Stand-in for the UCL API: a vehicle of a diagnostic project.
package com.spx.gradex.ucl.api.data;

public interface IDiagComVehicle {

  String getDiagComId();

  String getDisplayName();
}
