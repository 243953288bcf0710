// Stand-in for the application's user preferences: options read through the property manager (settings).
package com.teradyne.ds.properties;

public final class UserPreferences {

  private UserPreferences() {
  }

  /**
   * @param qualifier the preference node, null for the application's own options (the stand-in has one node)
   */
  public static String getStringOption(String qualifier, String key, String defaultValue) {
    return PropertyManager.getProperty(key, defaultValue);
  }
}
