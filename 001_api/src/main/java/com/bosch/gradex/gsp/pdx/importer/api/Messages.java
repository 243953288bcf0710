/*
 * Holds localized display strings loaded through Eclipse NLS. When the class first loads, each
 * public static String field is filled from the bundle entry whose key matches the field name.
 * LabelTypes and LabelIds read these fields for their display texts, and LabelIds also reads its
 * preference name and tip from them.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle. A field whose name has no matching key in that bundle
     * does not get its intended text.
     */
    private static final String BUNDLE_NAME =
            "com.bosch.gradex.gsp.pdx.importer.api.messages"; //$NON-NLS-1$

    public static String PdxImporterConstants_0;
    public static String PdxImporterConstants_1;
    public static String PdxImporterConstants_4;
    public static String PdxImporterConstants_5;
    public static String PdxImporterConstants_6;
    public static String PdxImporterConstants_7;
    public static String PdxImporterConstants_8;
    public static String PdxImporterConstants_9;
    public static String PdxImporterConstants_10;
    public static String PdxImporterConstants_11;
    public static String PdxImporterConstants_12;
    public static String PdxImporterConstants_13;

    /**
     * The numbering skips 3 and 4 because LabelTypes uses only these six. Its constants built with
     * two empty strings take no message.
     */
    public static String LabelTypes_0;
    public static String LabelTypes_1;
    public static String LabelTypes_2;
    public static String LabelTypes_5;
    public static String LabelTypes_6;
    public static String LabelTypes_7;

    /**
     * Read by LabelIds for its two display texts and its preference name and tip.
     */
    public static String LabelIds_0;
    public static String LabelIds_1;
    public static String LabelIds_2;
    public static String LabelIds_3;

    public static String ELogProfile_0;
    public static String ELogProfile_1;
    public static String ELogProfile_2;

    public static String ELogSeverity_0;
    public static String ELogSeverity_1;
    public static String ELogSeverity_2;
    public static String ELogSeverity_3;

    public static String DtcDesignNameFormatOptions_0;
    public static String DtcDesignNameFormatOptions_1;
    public static String DtcDesignNameFormatOptions_2;
    public static String DtcDesignNameFormatOptions_3;

    public static String DtcIdOptions_0;
    public static String DtcIdOptions_1;
    public static String DtcIdOptions_2;
    public static String DtcIdOptions_3;
    public static String DtcIdOptions_4;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * static fields.
     */
    private Messages() {
    }

}
