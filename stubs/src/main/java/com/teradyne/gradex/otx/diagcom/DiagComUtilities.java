// Stand-in for the OTX DiagCom utilities: projects and vehicles of a UCL domain by name, UCL exceptions as OTX ones.
package com.teradyne.gradex.otx.diagcom;

import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.api.data.IDiagComVehicle;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.diagcom.exception.OtxUnknownTargetException;

import java.util.ArrayList;
import java.util.List;

public final class DiagComUtilities {

  private DiagComUtilities() {
  }

  /**
   * @return the names (DiagCom ids) of the projects, in their order; empty for null
   */
  public static List<String> getDiagComProjectNames(List<IDiagComProject> projects) {
    List<String> names = new ArrayList<>();
    if (projects != null) {
      for (IDiagComProject project : projects) {
        names.add(project.getDiagComId());
      }
    }
    return names;
  }

  /**
   * @return the domain's available project whose DiagCom id is the name, or null
   */
  public static IDiagComProject getDiagComProject(IDiagComDomain domain, String name) {
    for (IDiagComProject project : domain.getAvailableProjects()) {
      if (project.getDiagComId().equals(name)) {
        return project;
      }
    }
    return null;
  }

  /**
   * @return the DiagCom ids of the project's available vehicles; empty for a null project
   */
  public static List<String> getDiagComVehicleIds(IDiagComProject project) {
    List<String> ids = new ArrayList<>();
    if (project != null) {
      for (IDiagComVehicle vehicle : project.getAvailableVehicles()) {
        ids.add(vehicle.getDiagComId());
      }
    }
    return ids;
  }

  /**
   * @return the project's available vehicle with the DiagCom id, or null
   */
  public static IDiagComVehicle getDiagComVehicle(IDiagComProject project, String id) {
    for (IDiagComVehicle vehicle : project.getAvailableVehicles()) {
      if (vehicle.getDiagComId().equals(id)) {
        return vehicle;
      }
    }
    return null;
  }

  /**
   * Maps a UCL failure to the OTX runtime failure a procedure can catch: a missing item is an
   * unknown target, any other UCL failure an OTX runtime exception; the UCL exception is the cause.
   */
  public static OtxRuntimeException mapUclException(UclExecutionException exception) {
    if (exception instanceof UclMissingItemException) {
      return new OtxUnknownTargetException(null, exception.getMessage(), exception);
    }
    return new OtxRuntimeException(null, exception.getMessage(), exception);
  }
}
