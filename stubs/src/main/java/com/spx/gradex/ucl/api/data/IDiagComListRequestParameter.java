// Stand-in for the UCL API: a request parameter holding a list of items built from a prototype.
package com.spx.gradex.ucl.api.data;

public interface IDiagComListRequestParameter extends IDiagComRequestParameter {

  int getMinimumNumberOfItems();

  int getMaximumNumberOfItems();

  /** The template of one item; null when the list has none. */
  IDiagComRequestParameter getPrototypeItem();
}
