// Stand-in for the application's general utilities: null-safe equality.
package com.teradyne.ds;

import java.util.Objects;

public final class Util {

  private Util() {
  }

  public static boolean equals(Object first, Object second) {
    return Objects.equals(first, second);
  }
}
