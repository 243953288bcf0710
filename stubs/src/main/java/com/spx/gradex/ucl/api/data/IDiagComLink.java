// Stand-in for the UCL API: a logical link (ECU) of the diagnostic database.
package com.spx.gradex.ucl.api.data;

import java.util.List;

public interface IDiagComLink {

  String getDiagComId();

  String getDisplayName();

  List<IDiagComVariant> getVariants();

  IDiagComVariant getVariant(String variantId);

  List<IDiagComService> getServices();
}
