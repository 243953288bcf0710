// Stand-in for the application's job utilities: the context of the job running on the current thread, if any.
package com.teradyne.ds.gradex.service.job;

public final class JobUtilities {

  private static final ThreadLocal<JobContext> CONTEXT = new ThreadLocal<>();

  private JobUtilities() {
  }

  /** The job context of the current thread, or null when no job runs on it. */
  public static JobContext getJobContext() {
    return CONTEXT.get();
  }

  /** Runs the task as a job of the current thread with the given context. */
  public static void runInJob(JobContext context, Runnable task) {
    JobContext previous = CONTEXT.get();
    CONTEXT.set(context);
    try {
      task.run();
    } finally {
      CONTEXT.set(previous);
    }
  }
}
