package com.bosch.gradex.paccar.parallel.api;

/**
 * Acronym-ID for every log message in the parallel api scope.
 *
 */
public final class LogIDs {
  
  public static final String PARALLEL_API_0001 = "com.bosch.gradex.paccar.parallel.api.001";
  public static final String PARALLEL_API_0002 = "com.bosch.gradex.paccar.parallel.api.002";
  public static final String PARALLEL_API_0003 = "com.bosch.gradex.paccar.parallel.api.003";

  /**
   * Holds constants only; throwing also blocks instantiation through reflection.
   */
  private LogIDs() {
    throw new UnsupportedOperationException();
  }
}
