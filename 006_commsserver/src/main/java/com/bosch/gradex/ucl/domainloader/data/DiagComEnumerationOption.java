/*
 * Immutable option whose natural order puts options with the same display name together and breaks
 * ties by id. The value plays no part in ordering.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComEnumerationOption;

import java.util.Comparator;

/**
 * One option of an enumeration parameter: an id, a display name and the value the option stands for. Options sort by
 * display name, then by id.
 */
public class DiagComEnumerationOption implements IDiagComEnumerationOption, Comparable<DiagComEnumerationOption> {

    /**
     * Null-tolerant string comparator, so an option without a display name or id sorts first
     * instead of throwing NullPointerException.
     */
    private static final Comparator<String> NULL_FIRST = Comparator.nullsFirst(Comparator.naturalOrder());

    /**
     * For example, options (b, "Off"), (a, "On") and (c, null) sort as (c, null), (b, "Off"), (a,
     * "On"). Two options both named "On" are ordered by id.
     */
    private static final Comparator<DiagComEnumerationOption> ORDER = Comparator
            .comparing(DiagComEnumerationOption::getDisplayName, NULL_FIRST)
            .thenComparing(DiagComEnumerationOption::getDiagComId, NULL_FIRST);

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

    /**
     * By display name, then by id; null sorts first.
     */
    @Override
    public int compareTo(DiagComEnumerationOption other) {
        // The argument must not be null; only the two options compared are null-tolerant in their
        // fields.
        return ORDER.compare(this, other);
    }
}
