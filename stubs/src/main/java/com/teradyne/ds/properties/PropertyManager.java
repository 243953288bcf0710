// Stand-in for the application's property manager: values set at run time, then system properties,
// then the properties file named by the system property "propertyFile".
package com.teradyne.ds.properties;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class PropertyManager {

  /** System property naming the properties file that is read after the system properties. */
  private static final String PROPERTY_FILE = "propertyFile";

  private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

  private static Properties fileProperties;

  private PropertyManager() {
  }

  public static String getQualifiedPropertyName(Class<?> clazz, String key) {
    return clazz.getName() + "." + key;
  }

  public static void put(String name, String value) {
    VALUES.put(name, value);
  }

  public static String getProperty(String name) {
    String value = VALUES.get(name);
    if (value == null) {
      value = System.getProperty(name);
    }
    return value != null ? value : fileProperties().getProperty(name);
  }

  public static String getProperty(String name, String defaultValue) {
    String value = getProperty(name);
    return value != null ? value : defaultValue;
  }

  public static boolean getBooleanProperty(String name) {
    return getBooleanProperty(name, Boolean.FALSE);
  }

  public static boolean getBooleanProperty(String name, Boolean defaultValue) {
    String value = getProperty(name);
    return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue.booleanValue();
  }

  public static int getIntProperty(String name, Integer defaultValue) {
    String value = getProperty(name);
    if (value != null) {
      try {
        return Integer.parseInt(value.trim());
      } catch (NumberFormatException e) {
        // falls back to the default below
      }
    }
    return defaultValue.intValue();
  }

  private static synchronized Properties fileProperties() {
    if (fileProperties == null) {
      fileProperties = new Properties();
      String file = System.getProperty(PROPERTY_FILE);
      if (file != null) {
        try (InputStream in = Files.newInputStream(Paths.get(file))) {
          fileProperties.load(in);
        } catch (IOException e) {
          throw new IllegalStateException("Cannot read " + file, e);
        }
      }
    }
    return fileProperties;
  }
}
