/*
 * Holds the namespace prefix, the OTX namespace and the bean group name that the DiagConfiguration
 * actions and terms use to identify themselves.
 */
package com.bosch.gradex.otx.diagconfig.core;

import com.teradyne.gradex.otx.OtxConstants;
import com.teradyne.gradex.otx.OtxNamespace;

public class Constants
{
	private Constants() {}
	
	public static final String PREFIX_DIAGCONFIG = "diagconf";

	/**
	 * Pairs the namespace URI with the same prefix that each realisation returns from
	 * getNamespacePrefix.
	 */
	public static final OtxNamespace NAMESPACE = new OtxNamespace("http://iso.org/OTX/1.0.0/DiagConfiguration", PREFIX_DIAGCONFIG);
	public static final String GROUP_DIAGCONFIG = OtxConstants.GROUP_PREFIX + "DiagConfiguration";

}
