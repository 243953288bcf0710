// Stand-in for the comms server's state of a logical link: active diag layer, started flag, updated com parameters.
package com.spx.commsserver.api;

import com.spx.commsserver.datamodel.odx.DiagLayerWithComParamRefs;
import com.spx.commsserver.datamodel.odx.LogicalLink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogicalLinkState {

  private final LogicalLink logicalLink;
  private volatile DiagLayerWithComParamRefs activeDiagLayer;
  private volatile boolean started;
  private final Map<String, IComParam> updatedComParams = new ConcurrentHashMap<>();

  public LogicalLinkState(LogicalLink logicalLink) {
    this.logicalLink = logicalLink;
    this.activeDiagLayer = logicalLink.getDiagLayer();
  }

  public LogicalLink getLogicalLink() {
    return logicalLink;
  }

  public DiagLayerWithComParamRefs getActiveDiagLayer() {
    return activeDiagLayer;
  }

  public void setActiveDiagLayer(DiagLayerWithComParamRefs activeDiagLayer) {
    this.activeDiagLayer = activeDiagLayer;
  }

  public boolean isStarted() {
    return started;
  }

  public void setStarted(boolean started) {
    this.started = started;
  }

  /** The com parameters updated on this link, by short name. */
  public Map<String, IComParam> getUpdatedComParams() {
    return updatedComParams;
  }
}
