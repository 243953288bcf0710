package com.bosch.gradex.gsp.pdx.importer.api;

import com.teradyne.ds.gradex.base.Base;

import java.util.Optional;

/**
 * Defines a list of enum types that encode where in the model a particular label will be used.
 */
public enum LabelTypes {

    /** Acts as the default in case the ODX Service Type is indeterminate. */
    READABLE(Messages.LabelTypes_0),
    /** Defined on a Diagnostic Service with a Service Type of IDENTIFICATION. */
    IDENTIFICATION(Messages.LabelTypes_1),
    /** Defined on a Diagnostic Service with a Service Type of WRITABLE. */
    WRITABLE(Messages.LabelTypes_2),
    /** Defined on a Diagnostic Service with a Service Type of EXTENDED. */
    EXTENDED("", ""),
    /** Defined on a Diagnostic Service with a Service Type of SNAPSHOT. */
    SNAPSHOT("", ""),
    /** Defined on a Diagnostic Service with a Service Type of IOCONTROL. */
    IOCONTROL(Messages.LabelTypes_5),
    /** Defined on a Diagnostic Service with a Service Type of ROUTINE. */
    ROUTINE(Messages.LabelTypes_6),
    /** Defined on a Diagnostic Service with a Service Type of CAPABILITY. */
    CAPABILITY("", ""),
    /** Defined on a Diagnostic Service with a Service Type of OPERATION. */
    OPERATION("", ""),
    /** Defines the TTI Coding and PDX VarCoding Enabled properties on the BaseVariant. */
    VARCODING(Messages.LabelTypes_7),
    /** Defines all the DTC labels that will be added to the BaseVariant. */
    DTCS("", ""),
    /** Defines Group Labels specifically for Configurable Services. */
    CONFIGURABLE_GROUP("", ""),
    /** Defines a Service with Configurable Information. */
    CONFIGURABLE("", ""),
    /** Defined on a Diagnostic Service with a Service Type of MODE. */
    MODE("", "");

    private final String displayText;
    private final String defaultValue;

    /**
     * Sets the default value to the constant's own name, e.g. READABLE gives "READABLE".
     */
    private LabelTypes(final String displayText) {
        this.displayText = displayText;
        this.defaultValue = name();
    }

    /**
     * Constants built with ("", "") have an empty display text and an empty default value.
     */
    private LabelTypes(final String displayText, final String defaultValue) {
        this.displayText = displayText;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return displayText;
    }

    /**
     * Asks the registered model generator whether to show this type. A fresh default instance is
     * used when none is registered, and that instance always returns true.
     */
    public boolean showInPreferences() {
        IModelGeneratorService modelGeneratorService =
                Optional.ofNullable((IModelGeneratorService) Base.getDevelopmentEnvironment()
                        .getService(IModelGeneratorService.class))
                .orElseGet(() -> new IModelGeneratorService() {
                });

        return modelGeneratorService.showLabelOption(this);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDisplayText() {
        return displayText;
    }
}
