// Stand-in for the OTX runtime's list term bean info base: describes a list term class.
package com.teradyne.gradex.otx.term.list;

import com.teradyne.gradex.otx.OtxNodeBeanInfo;

public abstract class AbstractListTermBeanInfo extends OtxNodeBeanInfo {

  @Override
  protected abstract Class<? extends AbstractListTerm> getBeanClass();
}
