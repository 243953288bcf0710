// Stand-in for the application's NLS helper: hands the message initialization on to org.eclipse.osgi.util.NLS.
package com.teradyne.ds;

import org.eclipse.osgi.util.NLS;

public final class NLS2 {

  private NLS2() {
  }

  /**
   * Fills the public static String fields of the given class from the properties bundle of the
   * given base name, loaded through that class's class loader.
   */
  public static void initializeMessages(String bundleName, Class<?> clazz) {
    NLS.initializeMessages(bundleName, clazz);
  }
}
