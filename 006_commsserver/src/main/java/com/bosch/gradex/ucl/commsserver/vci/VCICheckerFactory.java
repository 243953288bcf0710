/*
 * Creates and caches one IVCIChecker. It uses the node-lock checker when ServiceManager supplies a
 * credentials provider, and the allow-all checker otherwise. It also reports whether a non-empty
 * locked VCI list is configured.
 */
package com.bosch.gradex.ucl.commsserver.vci;

import com.teradyne.ds.gradex.security.login.helper.ICredentialsProvider;
import com.teradyne.ds.services.ServiceException;
import com.teradyne.ds.services.ServiceManager;

public class VCICheckerFactory {
	public static final String KEY_NO_VCI = "noVCI";
	public static final Boolean DEFVAL_NO_VCI = Boolean.FALSE;
	private static IVCIChecker instance = null;
	private static ICredentialsProvider credentialsProvider = null;

	public static void setCredentialsProvider(ICredentialsProvider provider) {
		credentialsProvider = provider;
	}

	public static IVCIChecker getVCICheckerInstance() {
		if (instance == null) {
			try {
				// This runs only on the first call and replaces any provider set through
				// setCredentialsProvider; later calls return the cached checker.
				credentialsProvider = (ICredentialsProvider) ServiceManager.getService(ICredentialsProvider.class);
			} catch (ServiceException e) {
				credentialsProvider = null;
			}

			instance = (credentialsProvider != null) ? new NodeLockVCIChecker(credentialsProvider)
					: new DefaultVCIChecker();
		}

		return instance;
	}

	public static boolean isVCICheckingEnabled() {
		return isVCILocked(credentialsProvider);
	}
	
	/**
	 * True only for a non-empty locked string, such as "A" or ","; a null provider or a null or
	 * empty string gives false.
	 */
	private static boolean isVCILocked(ICredentialsProvider provider) {
		String vci = (provider == null) ? null : provider.getLockedVCI();
		return ((vci != null) && (!vci.isEmpty()));
	}
}
