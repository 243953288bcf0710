// Stand-in for the UCL API: a diagnostic trouble code of a logical link, with its environment data.
package com.spx.gradex.ucl.api.data;

import java.util.List;

public interface IDiagComDtc {

  String getDiagComId();

  long getTroubleCode();

  String getDisplayTroubleCode();

  String getDtcText();

  String getTextId();

  int getLevel();

  /** The id that authoring tools show for the DTC. */
  String getAuthoringId();

  IDiagComParameterContainer<?> getEnvironmentData();

  List<IDiagComVariant> getVariants();
}
