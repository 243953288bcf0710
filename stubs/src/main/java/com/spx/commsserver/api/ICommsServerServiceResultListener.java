// Stand-in for the comms server's service callback: results or an error, then finished.
package com.spx.commsserver.api;

public interface ICommsServerServiceResultListener extends ICommsServerResultListener {

  void finished();
}
