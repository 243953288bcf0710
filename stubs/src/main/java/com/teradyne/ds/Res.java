// Stand-in for the application's resources: the locale of the application (the JVM's default locale).
package com.teradyne.ds;

import java.util.Locale;

public final class Res {

  private Res() {
  }

  public static Locale getLocale() {
    return Locale.getDefault();
  }
}
