// Stand-in for the OTX runtime: the OTX ComChannel value wrapping a UCL com channel.
package com.teradyne.gradex.otx.diagcom.runtime;

import com.spx.gradex.ucl.api.execution.IComChannel;

public class DiagComComChannel {

  private final IComChannel comChannel;

  public DiagComComChannel(IComChannel comChannel) {
    this.comChannel = comChannel;
  }

  public IComChannel getComChannel() {
    return comChannel;
  }
}
