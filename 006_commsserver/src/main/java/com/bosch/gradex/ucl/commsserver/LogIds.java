/*
 * Holds the log identifier strings passed as the first argument to ApplicationLogger calls, such
 * as LOGID_0010 in the activator's warning when the connection manager service reference is gone.
 */
package com.bosch.gradex.ucl.commsserver;

/*
 * The LOGID definitions.
 *
 */
public final class LogIds {

    /**
     * Each value is "UCL.CS." followed by the same four-digit number as the constant's suffix, so
     * LOGID_0025 maps to "UCL.CS.0025".
     */
    public static final String LOGID_0001 = "UCL.CS.0001";
    public static final String LOGID_0002 = "UCL.CS.0002";
    public static final String LOGID_0003 = "UCL.CS.0003";
    public static final String LOGID_0004 = "UCL.CS.0004";
    public static final String LOGID_0005 = "UCL.CS.0005";
    public static final String LOGID_0006 = "UCL.CS.0006";
    public static final String LOGID_0007 = "UCL.CS.0007";
    public static final String LOGID_0008 = "UCL.CS.0008";
    public static final String LOGID_0009 = "UCL.CS.0009";
    public static final String LOGID_0010 = "UCL.CS.0010";
    public static final String LOGID_0011 = "UCL.CS.0011";
    public static final String LOGID_0012 = "UCL.CS.0012";
    public static final String LOGID_0013 = "UCL.CS.0013";
    public static final String LOGID_0014 = "UCL.CS.0014";
    public static final String LOGID_0015 = "UCL.CS.0015";
    public static final String LOGID_0016 = "UCL.CS.0016";
    public static final String LOGID_0017 = "UCL.CS.0017";
    public static final String LOGID_0018 = "UCL.CS.0018";
    public static final String LOGID_0019 = "UCL.CS.0019";
    public static final String LOGID_0020 = "UCL.CS.0020";
    public static final String LOGID_0021 = "UCL.CS.0021";
    public static final String LOGID_0022 = "UCL.CS.0022";
    public static final String LOGID_0023 = "UCL.CS.0023";
    public static final String LOGID_0024 = "UCL.CS.0024";
    public static final String LOGID_0025 = "UCL.CS.0025";

    /**
     * Together with the final class, the private constructor leaves the constants as the only use
     * of this type.
     */
    private LogIds() {
        // block instantiation
    }

}
