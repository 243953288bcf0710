// Stand-in for the UCL core: creates and keeps the contributions to the UCL extension points, one per id.
package com.spx.gradex.ucl.core;

import com.teradyne.gradex.core.ExtensionPointUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class UclExtensions {

  private static final String NAMESPACE = "com.spx.gradex.ucl.core";
  private static final String ATTR_ID = "id";
  private static final String ATTR_CLASS = "class";

  private static final Logger LOGGER = LoggerFactory.getLogger(UclExtensions.class);

  private final String extensionPointName;
  private final Class<?> type;
  private final Map<String, Object> instances = new HashMap<>();

  /** @param extensionPointName the name of the extension point in the namespace com.spx.gradex.ucl.core */
  UclExtensions(String extensionPointName, Class<?> type) {
    this.extensionPointName = extensionPointName;
    this.type = type;
  }

  /** The contributions in registry order; none when no extension registry runs (plain class path). */
  private IConfigurationElement[] getElements() {
    return ExtensionPointUtils.getConfigurationElements(NAMESPACE, extensionPointName);
  }

  private String extensionPointId() {
    return NAMESPACE + "." + extensionPointName;
  }

  /** The single instance contributed under the id, created on first use; null when none is contributed. */
  synchronized Object get(String id) {
    if (id == null) {
      return null;
    }
    Object instance = instances.get(id);
    if (instance != null) {
      return instance;
    }
    for (IConfigurationElement element : getElements()) {
      if (id.equals(element.getAttribute(ATTR_ID))) {
        try {
          Object created = element.createExecutableExtension(ATTR_CLASS);
          if (type.isInstance(created)) {
            instance = created;
          } else {
            LOGGER.error("{} contributed to {} is not a {}", created.getClass().getName(), extensionPointId(), type.getName());
          }
        } catch (CoreException e) {
          LOGGER.error("Cannot create the contribution {} to {}", id, extensionPointId(), e);
        }
        break;
      }
    }
    if (instance != null) {
      instances.put(id, instance);
    }
    return instance;
  }

  /** The id of the first contribution, or null when there is none. */
  String getFirstId() {
    for (IConfigurationElement element : getElements()) {
      String id = element.getAttribute(ATTR_ID);
      if (id != null) {
        return id;
      }
    }
    return null;
  }
}
