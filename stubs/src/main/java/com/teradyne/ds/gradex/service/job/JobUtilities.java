// Stand-in for the application's job utilities: no job of the application runs here, so there is no job context.
package com.teradyne.ds.gradex.service.job;

public final class JobUtilities {

  private JobUtilities() {
  }

  /** The context of the job running on the current thread: none, as the application's jobs do not run here. */
  public static JobContext getJobContext() {
    return null;
  }
}
