// Stand-in for the application's job context: the messages of a running job, with indentation.
package com.teradyne.ds.gradex.service.job;

public interface JobContext {

  void sendMessage(String message);

  void indent();

  void outdent();
}
