/*
 * Checks the parsing, conversion and combo-box helpers of ELogSeverity, ELogProfile, LabelIds,
 * OdxProjectNames and LabelTypes. The assertions fix which lookups are case-sensitive and which
 * return null on unknown or null input. They also fix the display texts paired with each stored
 * name.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

/**
 * Parsing and combo values on the plain class path; DtcIdOptions and DtcDesignNameFormatOptions
 * need their bundle and are checked by the example's LaunchTest.
 */
class LogOptionsTest {

    @Test
    void severityParsesItsTagExactlyAndItsTextInAnyCase() {
        assertEquals(ELogSeverity.ERROR, ELogSeverity.fromXmlTag("ERROR"));
        // Tags match exactly, so lower-case "error" gives null rather than ERROR.
        assertNull(ELogSeverity.fromXmlTag("error"));
        // Localized text, unlike the tag, matches in any case.
        assertEquals(ELogSeverity.WARNING, ELogSeverity.fromLocalizedMessage("warning"));
        // Null text gives null instead of throwing.
        assertNull(ELogSeverity.fromLocalizedMessage(null));
    }

    @Test
    void severityMapsToStatusAndBack() {
        assertEquals(IStatus.WARNING, ELogSeverity.toStatusValue(ELogSeverity.WARNING));
        assertEquals("WARNING", ELogSeverity.statusToXmlTag(IStatus.WARNING));
        // NONE converts to a status whose tag is again "NONE". A plain OK status yields "NONE" as
        // well, so statuses without a severity of their own still get a tag.
        assertEquals("NONE", ELogSeverity.statusToXmlTag(ELogSeverity.toStatusValue(ELogSeverity.NONE)));
        assertEquals("NONE", ELogSeverity.statusToXmlTag(IStatus.OK));
    }

    @Test
    void profileParsesItsTagInAnyCaseAndItsText() {
        assertEquals("errors_warnings", ELogProfile.ERRORS_WARNINGS.xmlTag());
        // Profile tags, unlike severity tags, match in any case: "Errors_Warnings" parses to
        // ERRORS_WARNINGS.
        assertEquals(ELogProfile.ERRORS_WARNINGS, ELogProfile.fromXmlTag("Errors_Warnings"));
        // An unknown tag gives null rather than a default profile.
        assertNull(ELogProfile.fromXmlTag("loud"));
        assertEquals(ELogProfile.ERRORS_ONLY, ELogProfile.fromLocalizedMessage("ERRORS ONLY"));
        // The combo items are the display texts, in exactly this order.
        assertArrayEquals(new String[] { "Verbose", "Errors and Warnings", "Errors Only" },
                ELogProfile.comboBoxItems());
    }

    @Test
    void comboValuesPairTheShippedTextWithTheStoredName() {
        // Each pair holds the display text first and the stored name second.
        assertArrayEquals(new String[][] { { "Short Name", "SHORT_NAME" }, { "Long Name", "LONG_NAME" } },
                LabelIds.getComboValues());
        assertArrayEquals(new String[][] { { "File Name", "FILE_NAME" }, { "VIS Name", "VIS_NAME" } },
                OdxProjectNames.getComboValues());
    }

    @Test
    void labelTypesWithoutTextHaveNoDefaultAndAllAreShownByDefault() {
        assertEquals("READABLE", LabelTypes.READABLE.getDefaultValue());
        assertEquals("Readable", LabelTypes.READABLE.toString());
        // A label type without a shipped text has an empty default value, yet it is still shown in
        // preferences.
        assertEquals("", LabelTypes.SNAPSHOT.getDefaultValue());
        assertTrue(LabelTypes.SNAPSHOT.showInPreferences());
    }
}
