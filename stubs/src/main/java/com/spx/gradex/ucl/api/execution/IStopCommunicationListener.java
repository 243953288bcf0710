// Stand-in for the UCL API: told when communication on a channel has stopped.
package com.spx.gradex.ucl.api.execution;

public interface IStopCommunicationListener {

  void stopped();
}
