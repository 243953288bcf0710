// Stand-in for the OTX runtime's string term bean info base: describes a string term class.
package com.teradyne.gradex.otx.term.string;

import com.teradyne.gradex.otx.OtxNodeBeanInfo;

public abstract class AbstractStringTermBeanInfo extends OtxNodeBeanInfo {

  @Override
  protected abstract Class<? extends AbstractStringTerm> getBeanClass();
}
