// Stand-in for the application's utilities: null-safe equality.
package com.teradyne.ds;

public final class Util {

  private Util() {
  }

  /**
   * @return true when both are null or a equals b
   */
  public static boolean equals(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
