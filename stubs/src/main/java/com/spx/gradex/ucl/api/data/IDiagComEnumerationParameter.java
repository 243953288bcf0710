// Stand-in for the UCL API: a parameter whose value is one of a list of options.
package com.spx.gradex.ucl.api.data;

import java.util.List;

public interface IDiagComEnumerationParameter {

  List<? extends IDiagComEnumerationOption> getOptions();
}
