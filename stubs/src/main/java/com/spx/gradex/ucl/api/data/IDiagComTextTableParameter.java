// Stand-in for the UCL API: a parameter whose physical values are the texts of a text table.
package com.spx.gradex.ucl.api.data;

import java.util.List;

public interface IDiagComTextTableParameter {

  List<String> getPossibleValues();

  List<String> getPossibleValuesTextIDs();
}
