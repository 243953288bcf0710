/*
 * Contract for an object that connects and disconnects a comms device and notifies listeners; the
 * activator registers its channel source under this interface and calls disconnect on bundle stop.
 */
package com.bosch.gradex.ucl.commsserver;

import com.spx.commsserver.api.ICommsDevice;
import com.spx.commsserver.api.exception.CommsServerException;

/**
 * Wraps a connectable/disconnectable ICommsDevice instance and provides support for listeners.
 */
public interface ICommsServerConnectionManager {

    void connect() throws CommsServerException;
    
    void disconnect();
    
    void addListener(ICommsServerConnectionManagerListener listener);
    
    void removeListener(ICommsServerConnectionManagerListener listener);
    
    boolean isConnected();
    
    ICommsDevice getCommsDevice();
    
}
