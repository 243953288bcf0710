// Stand-in for the UCL API: a logical link (ECU) of the diagnostic database.
package com.spx.gradex.ucl.api.data;

import java.util.List;

public interface IDiagComLink {

  String getDiagComId();

  String getDisplayName();

  String getTextId();

  /** The short name of the ECU's diag layer (its base variant). */
  String getEcuId();

  List<IDiagComVariant> getVariants();

  IDiagComVariant getVariant(String variantId);

  List<IDiagComService> getServices();

  IDiagComService getService(String serviceId);

  IDiagComService getService(String serviceId, List<String> variants);

  List<? extends IDiagComDtc> getDtcs();
}
