// Stand-in for the OTX runtime's action bean info base: describes an action class.
package com.teradyne.gradex.otx.action;

import com.teradyne.gradex.otx.OtxNodeBeanInfo;

public abstract class ActionRealisationBeanInfo extends OtxNodeBeanInfo {

  @Override
  protected abstract Class<? extends ActionRealisation> getBeanClass();
}
