/*
 * Accepts every VCI identifier; the factory uses it when no credentials provider is available.
 */
package com.bosch.gradex.ucl.commsserver.vci;

public class DefaultVCIChecker implements IVCIChecker {

	public DefaultVCIChecker() {

	}

	@Override
	public boolean checkVCI(String vciIdentifier) {
		return true;
	}

}
