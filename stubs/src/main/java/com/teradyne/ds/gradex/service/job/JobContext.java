// Stand-in for the application's job context: the messages and errors of a running job, with indentation.
package com.teradyne.ds.gradex.service.job;

public interface JobContext {

  void sendMessage(String message);

  void sendError(String message);

  void indent();

  void outdent();
}
