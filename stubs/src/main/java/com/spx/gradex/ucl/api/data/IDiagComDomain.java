// Stand-in for the UCL API: a diagnostic data domain (such as "cs") with its projects and links.
package com.spx.gradex.ucl.api.data;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface IDiagComDomain {

  String getDiagComId();

  List<IDiagComProject> getAvailableProjects();

  IDiagComProject getActiveProject();

  /** Selects the project; listeners of {@link DiagComDomainProperty#PROJECT} are told. */
  void setActiveProject(IDiagComProject project);

  IDiagComLink getDiagComLinkForProjectAndVehicle(String project, String vehicle, String linkName);

  List<TextIdBean> getDiagComTextIDs();

  String getDiagComTextLocale();

  void addPropertyChangeListener(String property, PropertyChangeListener listener);

  void removePropertyChangeListener(String property, PropertyChangeListener listener);
}
