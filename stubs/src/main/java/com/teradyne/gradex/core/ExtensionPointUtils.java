// Stand-in for the application's extension point utilities: hands on to the Eclipse extension registry.
package com.teradyne.gradex.core;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public final class ExtensionPointUtils {

  private ExtensionPointUtils() {
  }

  /** The configuration elements contributed to an extension point; none when no registry runs. */
  public static IConfigurationElement[] getConfigurationElements(String namespace, String extensionPointName) {
    IExtensionRegistry registry = RegistryFactory.getRegistry();
    if (registry == null) {
      return new IConfigurationElement[0];
    }
    return registry.getConfigurationElementsFor(namespace, extensionPointName);
  }
}
