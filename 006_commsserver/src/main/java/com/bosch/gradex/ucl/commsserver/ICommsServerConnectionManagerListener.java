package com.bosch.gradex.ucl.commsserver;

/**
 * Represents a listener for changes in the connection status of the communication server.
 */
public interface ICommsServerConnectionManagerListener {
    
    /**
     * Signals a change to connected. disconnected() signals the opposite change.
     */
    void connected();
    
    void disconnected();

}
