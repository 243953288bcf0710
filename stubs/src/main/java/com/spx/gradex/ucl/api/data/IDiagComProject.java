// Stand-in for the UCL API: a diagnostic project with its vehicles and the selected one.
package com.spx.gradex.ucl.api.data;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface IDiagComProject {

  String getDiagComId();

  String getDisplayName();

  List<IDiagComVehicle> getAvailableVehicles();

  IDiagComVehicle getActiveVehicle();

  /** Selects the vehicle; listeners of {@link DiagComProjectProperty#VEHICLE} are told. */
  void setActiveVehicle(IDiagComVehicle vehicle);

  void addPropertyChangeListener(String property, PropertyChangeListener listener);

  void removePropertyChangeListener(String property, PropertyChangeListener listener);
}
