// Stand-in for the comms server's session: device, data loader, vehicle, settings and the state of each logical link.
package com.spx.commsserver.api;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.datamodel.commserver.loader.DataLoader;
import com.spx.commsserver.datamodel.odx.VehicleInformation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommsServerSession {

  /** Which layers' com parameter values a session applies. */
  public enum ComParamsSettingMode {
    COMPARAM_ALL_LAYERS, COMPARAM_ACTIVE_LAYER
  }

  private final ICommsDevice commsDevice;
  private final DataLoader dataLoader;
  private final VehicleInformation vehicle;
  private final Map<String, LogicalLinkState> logicalLinkStates = new ConcurrentHashMap<>();
  private final EcuGroups ecuGroups = new EcuGroups();
  private ErrorHandlingStrategy errorHandlingStrategy = ErrorHandlingStrategy.STOP_ON_ERROR;
  private ComParamsSettingMode comParamsSettingMode = ComParamsSettingMode.COMPARAM_ALL_LAYERS;
  private boolean addMatchingParametersToResponses = true;

  public CommsServerSession(ICommsDevice commsDevice, DataLoader dataLoader, VehicleInformation vehicle) {
    this.commsDevice = commsDevice;
    this.dataLoader = dataLoader;
    this.vehicle = vehicle;
  }

  public ICommsDevice getCommsDevice() {
    return commsDevice;
  }

  public DataLoader getDataLoader() {
    return dataLoader;
  }

  public VehicleInformation getVehicle() {
    return vehicle;
  }

  public void setErrorHandlingStrategy(ErrorHandlingStrategy errorHandlingStrategy) {
    this.errorHandlingStrategy = errorHandlingStrategy;
  }

  public ErrorHandlingStrategy getErrorHandlingStrategy() {
    return errorHandlingStrategy;
  }

  public void setComParamsSettingMode(ComParamsSettingMode mode) {
    this.comParamsSettingMode = mode;
  }

  public ComParamsSettingMode getComParamsSettingMode() {
    return comParamsSettingMode;
  }

  public boolean getAddMatchingParametersToResponses() {
    return addMatchingParametersToResponses;
  }

  public void setAddMatchingParametersToResponses(boolean addMatchingParametersToResponses) {
    this.addMatchingParametersToResponses = addMatchingParametersToResponses;
  }

  /** True: responses are named by their ODX short name, which is how the simulated ECU always names them. */
  public void setUseOdxNameForResponses(boolean useOdxNameForResponses) {
    // nothing to keep: the simulated ECU names responses by their short name only
  }

  public void addLogicalLinkState(LogicalLinkState logicalLinkState) {
    logicalLinkStates.put(logicalLinkState.getLogicalLink().getShortname(), logicalLinkState);
  }

  public LogicalLinkState getLogicalLinkState(String logicalLinkName) throws CommsServerException {
    LogicalLinkState state = logicalLinkStates.get(logicalLinkName);
    if (state == null) {
      throw new CommsServerException("Unable to find logical link state of " + logicalLinkName);
    }
    return state;
  }

  public void removeLogicalLinkState(String logicalLinkName) {
    logicalLinkStates.remove(logicalLinkName);
  }

  public EcuGroups getEcuGroups() {
    return ecuGroups;
  }
}
