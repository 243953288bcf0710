package com.bosch.gradex.gsp.pdx.importer.api;

public enum LabelIds {

    /** The ID that is present on the ODX Service. */
    SHORT_NAME(Messages.LabelIds_0),
    /** The long name of the ODX Service. */
    LONG_NAME(Messages.LabelIds_1);

    /**
     * Preference key under which the chosen constant name is stored; getLabelId reads it.
     */
    public static final String PREF_KEY = "LabelIds";
    public static final String PREF_NAME = Messages.LabelIds_2;
    public static final String PREF_TIP = Messages.LabelIds_3;

    private final String textRepresentation;

    private LabelIds(String displayText) {
        textRepresentation = displayText;
    }

    @Override
    public String toString() {
        return textRepresentation;
    }

    /**
     * The second column stores name(), which getLabelId parses with valueOf. Renaming a constant
     * breaks preferences already saved.
     */
    public static String[][] getComboValues() {
        return new String[][] {
                { SHORT_NAME.toString(), SHORT_NAME.name() },
                { LONG_NAME.toString(), LONG_NAME.name() }
        };
    }
}
