// Stand-in for the OTX runtime's node bean info base: the bean descriptor that names a node and its palette group.
package com.teradyne.gradex.otx;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public abstract class OtxNodeBeanInfo extends SimpleBeanInfo {

  /** Bean descriptor attribute holding the node's palette group. */
  public static final String GROUP = "group";

  /**
   * @return the node class this bean info describes
   */
  protected abstract Class<? extends OtxNode> getBeanClass();

  /**
   * @return a descriptor of the bean class named after the schema type, in the given group
   */
  protected BeanDescriptor getBeanDescriptor(String schemaType, String group) {
    BeanDescriptor descriptor = new BeanDescriptor(getBeanClass());
    descriptor.setName(schemaType);
    descriptor.setDisplayName(schemaType);
    descriptor.setValue(GROUP, group);
    return descriptor;
  }
}
