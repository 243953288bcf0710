/*
 * Lists how an ODX project can be named and gives each choice the text shown for it.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

public enum OdxProjectNames {

    /** The name used on the file */
    FILE_NAME("File Name"),
    /** As defined in the VIS */
    VIS_NAME("VIS Name");

    public static final String PREF_KEY = "OdxProjectName";
    public static final String PREF_NAME = "ODX Project Name";
    public static final String PREF_TIP = "The name to use for the ODX project.";

    private final String textRepresentation;

    private OdxProjectNames(String displayText) {
        textRepresentation = displayText;
    }

    @Override
    public String toString() {
        return textRepresentation;
    }

    /**
     * Each row pairs the shown text with the constant name. valueOf(name) maps that name back to
     * the constant.
     */
    public static String[][] getComboValues() {
        return new String[][] {
                { FILE_NAME.toString(), FILE_NAME.name() },
                { VIS_NAME.toString(), VIS_NAME.name() }
        };
    }
}
