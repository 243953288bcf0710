/*
 * Contract for deciding whether a VCI identifier may be used; VCICheckerFactory picks which
 * implementation is used.
 */
package com.bosch.gradex.ucl.commsserver.vci;

public interface IVCIChecker {

	/**
	 * Verify rights on requested VCI identifier
	 * 
	 * @param vciIdentifier the VCI identifier to be verified
	 * 
	 * @return true is allowed to use the VCI identifier, false otherwise
	 */
	public boolean checkVCI(String vciIdentifier);
}
