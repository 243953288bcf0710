// Stand-in for the UCL API: one option of an enumeration parameter.
package com.spx.gradex.ucl.api.data;

public interface IDiagComEnumerationOption {

  String getDiagComId();

  String getDisplayName();

  Object getValue();
}
