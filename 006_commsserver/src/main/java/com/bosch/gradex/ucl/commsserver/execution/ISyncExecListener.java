package com.bosch.gradex.ucl.commsserver.execution;

/**
 * Marker interface for special listeners that may only be created and used for synchronous execution
 */
public interface ISyncExecListener {

}
