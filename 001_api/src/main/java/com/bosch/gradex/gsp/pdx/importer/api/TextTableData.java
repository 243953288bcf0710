/*
 * Holds one text-to-number pair of a text table as an immutable value. Equality and hashing use
 * both fields, so two entries with the same text but different numbers stay distinct in sets and
 * maps.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.Objects;

/**
 * One entry of a parameter's text table: the text shown for a value and the number it stands
 * for. Two entries are equal when both name and number are.
 */
public class TextTableData {

    private final String name;
    private final long number;

    public TextTableData(final String name, final long number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public long getNumber() {
        return number;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TextTableData other = (TextTableData) o;
        // The number is compared first as the cheap check. Objects.equals lets a null name match
        // another null name without throwing.
        return number == other.number && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // The number is boxed explicitly for Objects.hash, which keeps hashCode in step with
        // equals over the same two fields.
        return Objects.hash(name, Long.valueOf(number));
    }
}
