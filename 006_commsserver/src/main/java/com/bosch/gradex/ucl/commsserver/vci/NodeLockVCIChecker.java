/*
 * Allows a VCI identifier only if it matches an entry in the comma-separated locked list from the
 * credentials provider. A null list denies every identifier.
 */
package com.bosch.gradex.ucl.commsserver.vci;

import com.teradyne.ds.gradex.security.login.helper.ICredentialsProvider;

public class NodeLockVCIChecker implements IVCIChecker {
	private static final String VCI_SEPARATOR = ",";
	private final ICredentialsProvider helper;

	public NodeLockVCIChecker(ICredentialsProvider helper) {
		this.helper = helper;
	}

	@Override
	public boolean checkVCI(String vciIdentifier) {
		String vcis = helper.getLockedVCI();
		boolean ret = false;
		if (vcis != null) {
			// Entries are not trimmed, so "A, B" rejects "B". An empty locked string, or one like
			// "A,,B", yields an empty entry that allows anything.
			String[] splitVCIs = vcis.split(VCI_SEPARATOR);
			for (String splitVCI : splitVCIs) {
				if (checkVCI(splitVCI, vciIdentifier)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	// An empty locked entry allows any VCI identifier.
	private boolean checkVCI(String vci, String vciIdentifier) {
		return (vci.isEmpty() || vci.equals(vciIdentifier));
	}
}
