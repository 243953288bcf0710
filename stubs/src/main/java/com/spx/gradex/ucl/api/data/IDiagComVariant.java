// Stand-in for the UCL API: an ECU variant (base variant or specific variant) of a logical link.
package com.spx.gradex.ucl.api.data;

public interface IDiagComVariant {

  String getDiagComId();

  String getDisplayName();

  boolean isBaseVariant();
}
