// Stand-in for the OTX runtime's string term base: a term whose executor yields a String.
package com.teradyne.gradex.otx.term.string;

import com.teradyne.gradex.otx.OtxNode;

public abstract class AbstractStringTerm extends OtxNode implements StringTerm {

  /**
   * @return the class of the term's value
   */
  public abstract Class<? extends String> getType();
}
