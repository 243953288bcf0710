// Stand-in for the application's job context: the running job to which errors are reported.
package com.teradyne.ds.gradex.service.job;

public interface JobContext {

  void sendError(String message);
}
