/*
 * Wraps an existing comms-server session so that a channel's start state is asked of a given
 * device, while session settings, logical link states, vehicle data and ECU groups go to the
 * wrapped session. The superclass is set up with that device and with the wrapped session's data
 * loader and vehicle.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.commsserver.api.CommsServerSession;
import com.spx.commsserver.api.EcuGroups;
import com.spx.commsserver.api.ErrorHandlingStrategy;
import com.spx.commsserver.api.ICommsDevice;
import com.spx.commsserver.api.LogicalLinkState;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.datamodel.commserver.loader.DataLoader;
import com.spx.commsserver.datamodel.odx.VehicleInformation;

/**
 * Session wrapper that checks the channel state directly on the comms device and delegates everything else to the
 * wrapped session
 */
public class GxCommsServerSession extends CommsServerSession {

    /**
     * Wrapped session. The overridden setters below store their values here, not in the
     * superclass.
     */
    CommsServerSession session;
    /**
     * Device asked for channel state and returned by getCommsDevice; it is not taken from the
     * wrapped session.
     */
    ICommsDevice commsDevice;

    public GxCommsServerSession(ICommsDevice commsDevice, CommsServerSession session) {
        // Reads the data loader and vehicle from the wrapped session, so a null session throws
        // here before any field is set.
        super(commsDevice, session.getDataLoader(), session.getVehicle());
        this.session = session;
        this.commsDevice = commsDevice;
    }

    /**
     * Asks the device directly instead of the wrapped session's logical link states, so a name
     * with no added LogicalLinkState still gets an answer.
     */
    public boolean isChannelStartedForLogicalLink(String logicalLinkName) {
        return this.commsDevice.isChannelStarted(logicalLinkName);
    }

    // all other methods delegate to the wrapped session

    @Override
    public ICommsDevice getCommsDevice() {
        // Returns this wrapper's device, the same one that answers isChannelStartedForLogicalLink,
        // not the wrapped session's.
        return this.commsDevice;
    }

    @Override
    public DataLoader getDataLoader() {
        return this.session.getDataLoader();
    }

    @Override
    public void setErrorHandlingStrategy(ErrorHandlingStrategy errorHandlingStrategy) {
        this.session.setErrorHandlingStrategy(errorHandlingStrategy);
    }

    @Override
    public ErrorHandlingStrategy getErrorHandlingStrategy() {
        return this.session.getErrorHandlingStrategy();
    }

    @Override
    public void setComParamsSettingMode(ComParamsSettingMode mode) {
        this.session.setComParamsSettingMode(mode);
    }

    @Override
    public ComParamsSettingMode getComParamsSettingMode() {
        return this.session.getComParamsSettingMode();
    }

    @Override
    public boolean getAddMatchingParametersToResponses() {
        return this.session.getAddMatchingParametersToResponses();
    }

    @Override
    public void setAddMatchingParametersToResponses(boolean addMatchingParametersToResponses) {
        this.session.setAddMatchingParametersToResponses(addMatchingParametersToResponses);
    }

    @Override
    public void addLogicalLinkState(LogicalLinkState logicalLinkState) {
        this.session.addLogicalLinkState(logicalLinkState);
    }

    @Override
    public LogicalLinkState getLogicalLinkState(String logicalLinkName) throws CommsServerException {
        // Any CommsServerException from the wrapped session passes through unchanged.
        return this.session.getLogicalLinkState(logicalLinkName);
    }

    @Override
    public void removeLogicalLinkState(String logicalLinkName) {
        this.session.removeLogicalLinkState(logicalLinkName);
    }

    @Override
    public VehicleInformation getVehicle() {
        return this.session.getVehicle();
    }

    @Override
    public EcuGroups getEcuGroups() {
        return this.session.getEcuGroups();
    }
}
