// Stand-in for the comms server's result callback: one result or one error per request.
package com.spx.commsserver.api;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.result.CommsServerResult;

public interface ICommsServerResultListener {

  void result(CommsServerResult result);

  void error(CommsServerException error);
}
