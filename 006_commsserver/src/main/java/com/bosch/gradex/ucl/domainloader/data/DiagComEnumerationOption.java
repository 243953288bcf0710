package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComEnumerationOption;

/**
 * One option of an enumeration parameter: an id, a display name and the value the option stands for. Options sort by
 * display name, then by id.
 */
public class DiagComEnumerationOption implements IDiagComEnumerationOption, Comparable<DiagComEnumerationOption> {

    private final String id;

    private final String displayName;

    private final Object value;

    /**
     * @param id the id of the option
     * @param displayName the name to show
     * @param value the value the option stands for
     */
    public DiagComEnumerationOption(String id, String displayName, Object value) {
        this.id = id;
        this.displayName = displayName;
        this.value = value;
    }

    @Override
    public String getDiagComId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int compareTo(DiagComEnumerationOption other) {
        int result = compare(displayName, other.displayName);
        return result != 0 ? result : compare(id, other.id);
    }

    /**
     * Null sorts first.
     */
    private static int compare(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return first.compareTo(second);
    }
}
