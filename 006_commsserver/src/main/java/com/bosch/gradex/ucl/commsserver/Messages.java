/*
 * Holds localized strings for this package as public static fields, which the static initializer
 * fills from the resource bundle named by BUNDLE_NAME when the class first loads.
 */
package com.bosch.gradex.ucl.commsserver;

import com.teradyne.ds.NLS2;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    
    /**
     * The base name of the properties bundle read by NLS2.initializeMessages.
     */
    private static final String BUNDLE_NAME = "com.bosch.gradex.ucl.commsserver.messages"; //$NON-NLS-1$


    public static String RuntimeCommsServerSettingsServiceBeanInfo_0;

    public static String RuntimeCommsServerSettingsServiceBeanInfo_1;

    public static String RuntimeCommsServerSettingsServiceBeanInfo_2;

    public static String RuntimeCommsServerSettingsServiceBeanInfo_3;

    public static String RuntimeCommsServerSettingsServiceBeanInfo_4;

    public static String RuntimeCommsServerSettingsServiceBeanInfo_5;

    public static String CommsServerComChannelSource_0;

    public static String CommsServerLoader_0;

    public static String CommsServerLoader_1;

    public static String CommsServerSource_0;

    static {
        // initialize resource bundle
        NLS2.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Blocks instantiation, since callers use the static fields only.
     */
    private Messages() {
        // block instantiation
    }
}
