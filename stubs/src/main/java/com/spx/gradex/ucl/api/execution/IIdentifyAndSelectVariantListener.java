// Stand-in for the UCL API: told when the variant of a channel was identified and selected, or why not.
package com.spx.gradex.ucl.api.execution;

import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;

public interface IIdentifyAndSelectVariantListener {

  void selected();

  void resultException(UclExecutionException e);
}
